package com.hospital.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hospital.Entity.RegHospitalResponse;

import java.util.List;

/**
 * 注册页医院下拉框：位置与列表下标一一对应，行布局的根视图是 TextView，
 * 下拉列表的行也由 getView 生成（BaseAdapter 的默认做法）。
 */
public class DropHosAdapter extends BaseAdapter {

	private int mLayoutResourceID;
	private LayoutInflater mInflater;
	private List<RegHospitalResponse> mList;

	public DropHosAdapter(Context context, int resid, List<RegHospitalResponse> list) {
		mLayoutResourceID = resid;
		mInflater = LayoutInflater.from(context);
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public RegHospitalResponse getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = convertView == null
				? (TextView) mInflater.inflate(mLayoutResourceID, parent, false) : (TextView) convertView;
		view.setText(mList.get(position).getHospital_name());
		return view;
	}
}
