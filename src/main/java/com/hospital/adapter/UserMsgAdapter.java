package com.hospital.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hospital.Entity.SysMessageEntity;
import com.hospital.activitydoc.R;

import java.util.List;

/**
 * 患者提问列表：每行显示标题、内容、时间、回复数，带图片的提问显示图片图标。
 */
public class UserMsgAdapter extends BaseAdapter {

	private int mLayoutResourceID;
	private LayoutInflater mInflater;
	private List<SysMessageEntity> mList;

	public UserMsgAdapter(Context context, int resid, List<SysMessageEntity> list) {
		mLayoutResourceID = resid;
		mInflater = LayoutInflater.from(context);
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public SysMessageEntity getItem(int position) {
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
			holder.title = (TextView) convertView.findViewById(R.id.use_msg_title);
			holder.content = (TextView) convertView.findViewById(R.id.use_msg_content);
			holder.time = (TextView) convertView.findViewById(R.id.use_msg_time);
			holder.reply = (TextView) convertView.findViewById(R.id.use_msg_reply);
			holder.pic = (ImageView) convertView.findViewById(R.id.use_msg_pic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SysMessageEntity entity = mList.get(position);
		holder.title.setText(entity.getMsg_title());
		holder.content.setText(entity.getMsg_content());
		holder.time.setText(entity.getMsg_send_time());
		// 只有消息中心带回复数和图片数
		holder.reply.setText(entity.getReply_num() == null ? "" : "回复 " + entity.getReply_num());
		holder.pic.setVisibility(entity.getPhoto_num() != null && !"0".equals(entity.getPhoto_num())
				? View.VISIBLE : View.GONE);
		return convertView;
	}

	static class ViewHolder {
		TextView title;
		TextView content;
		TextView time;
		TextView reply;
		ImageView pic;
	}
}
