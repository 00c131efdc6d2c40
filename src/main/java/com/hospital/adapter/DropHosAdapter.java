/*
 * Feeds hospital names into a dropdown by overriding two hooks of SimpleBaseAdapter.
 * getItemResource returns the layout id given to the constructor, and getItemView writes the
 * hospital name at each position into the row.
 */
package com.hospital.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.hospital.Entity.RegHospitalResponse;

import java.util.List;

/**
 * 注册页医院下拉框：位置与列表下标一一对应，行布局的根视图是 TextView，
 * 下拉列表的行也由 getView 生成（BaseAdapter 的默认做法）。
 */
public class DropHosAdapter extends SimpleBaseAdapter<RegHospitalResponse> {

	private int mLayoutResourceID;

	public DropHosAdapter(Context context, int resid, List<RegHospitalResponse> list) {
		super(context, list);
		mLayoutResourceID = resid;
	}

	@Override
	public int getItemResource() {
		return mLayoutResourceID;
	}

	@Override
	public View getItemView(int position, View convertView, ViewHolder holder) {
		((TextView) convertView).setText(getItem(position).getHospital_name());
		return convertView;
	}
}
