/*
 * Adapter for the indicator rows of one lab report. Each row shows the indicator's name, its
 * result and a status word mapped from a one- or two-letter code. Rows reuse their views through a
 * ViewHolder stored as the view's tag.
 */
package com.hospital.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hospital.Entity.AssayDetailResponse;
import com.hospital.activitydoc.R;

import java.util.List;

public class AssayListDetailItemAdapter extends BaseAdapter {
	private List<AssayDetailResponse> massayDetailResponses;// 化验指标列表
	private Context mContext;
	private LayoutInflater mInflater;
	private int mLayoutResourceID;

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public AssayListDetailItemAdapter(Context context, int resid) {
		mContext = context;
		mLayoutResourceID = resid;
		mInflater = LayoutInflater.from(context);
	}

	public AssayListDetailItemAdapter(Context context, int resid,
			List<AssayDetailResponse> oassayDetailResponses) {
		mContext = context;
		mLayoutResourceID = resid;
		massayDetailResponses = oassayDetailResponses;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The list must be non-null, which only the three-argument constructor provides.
		return massayDetailResponses.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the indicator at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// ViewHolder内部类
	static class ViewHolder {
		public TextView assay_list_detail_name_tv;// 指标名称
		public TextView assay_list_detail_result_tv;// 指标结果
		public TextView assay_list_detail_status_tv;// 结果状态
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {

			convertView = mInflater.inflate(mLayoutResourceID, null);
			viewHolder = new ViewHolder();
			viewHolder.assay_list_detail_name_tv = (TextView) convertView
					.findViewById(R.id.assay_list_detail_name_tv);
			viewHolder.assay_list_detail_result_tv = (TextView) convertView
					.findViewById(R.id.assay_list_detail_result_tv);
			viewHolder.assay_list_detail_status_tv = (TextView) convertView
					.findViewById(R.id.assay_list_detail_status_tv);

			// 将设置好的布局保存到缓存中，并将其设置在Tag里，以便后面方便取出Tag
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}
		// A null name or result is shown as the text "null", because String.valueOf is used.
		viewHolder.assay_list_detail_name_tv.setText(String.valueOf(massayDetailResponses
				.get(position).getASSAY_ITEM_NAME()));
		viewHolder.assay_list_detail_result_tv.setText(String.valueOf(massayDetailResponses
				.get(position).getRESULT()));
		// Concatenating with "" turns a null status into the string "null". That string falls to
		// the default case, so the switch never receives null and cannot throw.
		String result_status =""+massayDetailResponses.get(position).getRESULTSTATUS();
		// Example: "H" shows 高 and "HH" shows 高危. Codes are matched case-sensitively, so "h", an
		// empty string or any unknown value shows "-".
		switch (result_status) {
		case "N":
			result_status ="正常";
			break;
		case "P":
			result_status ="异常";
			break;
		case "H":
			result_status ="高";
			break;
		case "L":
			result_status ="低";
			break;
		case "HH":
			result_status ="高危";
			break;
		case "LL":
			result_status ="低危";
			break;
		default:
			result_status ="-";
			break;
		}
		
		viewHolder.assay_list_detail_status_tv
				.setText(result_status);
		
		return convertView;
	}

}
