/*
 * Adapts a list of chat messages to a ListView with two row layouts. getItemViewType picks the
 * doctor or the member layout from answer_type. getView inflates that layout only when no recycled
 * view is given, caches the row's two TextViews in a ViewHolder, and fills in the time and
 * content.
 */
package com.hospital.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hospital.Entity.ChatList;
import com.hospital.activitydoc.R;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 聊天记录：answer_type 为 "2" 的是医生自己的回复，显示在右边；其余是患者的，显示在左边。
 */
public class ChatMsgViewAdapter extends BaseAdapter {

	/**
	 * View type values must run from 0 to getViewTypeCount minus 1.
	 */
	private static final int TYPE_MEMBER = 0;
	private static final int TYPE_DOCTOR = 1;

	private LayoutInflater mInflater;
	private List<ChatList> mList;
	private final SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public ChatMsgViewAdapter(Context context, List<ChatList> list) {
		mInflater = LayoutInflater.from(context);
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public ChatList getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Two types make ListView keep separate recycle pools, so a recycled convertView always
		// has the layout of its row's own type.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Comparing from the literal side lets a null answer_type fall to the member layout.
		return "2".equals(mList.get(position).getAnswer_type()) ? TYPE_DOCTOR : TYPE_MEMBER;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(getItemViewType(position) == TYPE_DOCTOR
					? R.layout.chat_item_right : R.layout.chat_item_left, parent, false);
			holder = new ViewHolder();
			holder.time = (TextView) convertView.findViewById(R.id.chat_item_time);
			holder.content = (TextView) convertView.findViewById(R.id.chat_item_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ChatList chat = mList.get(position);
		// The pattern above is applied in the device's default time zone; a null time leaves the
		// field blank.
		holder.time.setText(chat.getCreate_time() == null ? "" : mFormat.format(chat.getCreate_time()));
		holder.content.setText(chat.getContent());
		return convertView;
	}

	static class ViewHolder {
		TextView time;
		TextView content;
	}
}
