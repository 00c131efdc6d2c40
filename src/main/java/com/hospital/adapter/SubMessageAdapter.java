/*
 * Binds system messages to rows of a layout supplied by the caller, writing type name, title, send
 * time and content into four TextViews through the holder's cached lookups. Every field is set on
 * each call, so a recycled row shows no text left over from an earlier message.
 */
package com.hospital.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.hospital.Entity.SysMessageResponse;
import com.hospital.activitydoc.R;

import java.util.List;

/**
 * 系统消息列表：每行显示消息类型、标题、发送时间和内容。
 */
public class SubMessageAdapter extends SimpleBaseAdapter<SysMessageResponse> {

	private int mLayoutResourceID;

	public SubMessageAdapter(Context context, int resid, List<SysMessageResponse> list) {
		super(context, list);
		mLayoutResourceID = resid;
	}

	@Override
	public int getItemResource() {
		return mLayoutResourceID;
	}

	@Override
	public View getItemView(int position, View convertView, ViewHolder holder) {
		SysMessageResponse msg = getItem(position);
		// The layout passed as resid must contain all four ids, since each lookup result is used
		// without a null check.
		holder.<TextView>getView(R.id.sub_msg_type).setText(msg.getMsg_type_name());
		holder.<TextView>getView(R.id.sub_msg_title).setText(msg.getMsg_title());
		holder.<TextView>getView(R.id.sub_msg_time).setText(msg.getMsg_send_time());
		holder.<TextView>getView(R.id.sub_msg_content).setText(msg.getMsg_content());
		return convertView;
	}
}
