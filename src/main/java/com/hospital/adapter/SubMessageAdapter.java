package com.hospital.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hospital.Entity.SysMessageResponse;
import com.hospital.activitydoc.R;

import java.util.List;

/**
 * 系统消息列表：每行显示消息类型、标题、发送时间和内容。
 */
public class SubMessageAdapter extends BaseAdapter {

	private int mLayoutResourceID;
	private LayoutInflater mInflater;
	private List<SysMessageResponse> mList;

	public SubMessageAdapter(Context context, int resid, List<SysMessageResponse> list) {
		mLayoutResourceID = resid;
		mInflater = LayoutInflater.from(context);
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public SysMessageResponse getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(mLayoutResourceID, parent, false);
			holder = new ViewHolder();
			holder.type = (TextView) convertView.findViewById(R.id.sub_msg_type);
			holder.title = (TextView) convertView.findViewById(R.id.sub_msg_title);
			holder.time = (TextView) convertView.findViewById(R.id.sub_msg_time);
			holder.content = (TextView) convertView.findViewById(R.id.sub_msg_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SysMessageResponse msg = mList.get(position);
		holder.type.setText(msg.getMsg_type_name());
		holder.title.setText(msg.getMsg_title());
		holder.time.setText(msg.getMsg_send_time());
		holder.content.setText(msg.getMsg_content());
		return convertView;
	}

	static class ViewHolder {
		TextView type;
		TextView title;
		TextView time;
		TextView content;
	}
}
