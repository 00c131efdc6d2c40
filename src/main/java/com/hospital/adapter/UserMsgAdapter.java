/*
 * Binds patient questions to rows, filling title, content and time, plus a reply count when one is
 * present and a picture icon when the photo count is non-zero. Both optional fields are reset on
 * every bind, so a recycled row keeps neither the previous item's reply text nor its icon.
 */
package com.hospital.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.hospital.Entity.SysMessageEntity;
import com.hospital.activitydoc.R;

import java.util.List;

/**
 * 患者提问列表：每行显示标题、内容、时间、回复数，带图片的提问显示图片图标。
 */
public class UserMsgAdapter extends SimpleBaseAdapter<SysMessageEntity> {

	private int mLayoutResourceID;

	public UserMsgAdapter(Context context, int resid, List<SysMessageEntity> list) {
		super(context, list);
		mLayoutResourceID = resid;
	}

	@Override
	public int getItemResource() {
		return mLayoutResourceID;
	}

	@Override
	public View getItemView(int position, View convertView, ViewHolder holder) {
		SysMessageEntity entity = getItem(position);
		holder.<TextView>getView(R.id.use_msg_title).setText(entity.getMsg_title());
		holder.<TextView>getView(R.id.use_msg_content).setText(entity.getMsg_content());
		holder.<TextView>getView(R.id.use_msg_time).setText(entity.getMsg_send_time());
		// 只有消息中心带回复数和图片数
		holder.<TextView>getView(R.id.use_msg_reply).setText(entity.getReply_num() == null ? "" : "回复 " + entity.getReply_num());
		// The photo count is a string: null and "0" hide the icon, and any other value such as "2"
		// shows it.
		holder.getView(R.id.use_msg_pic).setVisibility(entity.getPhoto_num() != null && !"0".equals(entity.getPhoto_num())
				? View.VISIBLE : View.GONE);
		return convertView;
	}
}
