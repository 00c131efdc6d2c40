/*
 * Adapter for a list of lab reports. Each row shows a report's number and description, plus an
 * icon that opens HealthArchivesAssayResultActivity for that report, passing the organisation
 * name, organisation code and report number as string extras. Rows are recycled through a
 * ViewHolder kept in the view's tag. The icon is shown disabled, with a different image, when the
 * report lacks a number or a description.
 */
package com.hospital.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hospital.Entity.AssayResponse;
import com.hospital.KTActivity.HealthArchivesAssayResultActivity;
import com.hospital.activitydoc.R;

import java.util.List;

public class AssayListDetailAdapter extends BaseAdapter {
	private List<AssayResponse> massayResponses;// 化验报告列表
	private Context mContext;
	private LayoutInflater mInflater;
	private int mLayoutResourceID;

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public AssayListDetailAdapter(Context context, int resid) {
		mContext = context;
		mLayoutResourceID = resid;
		mInflater = LayoutInflater.from(context);
	}

	public AssayListDetailAdapter(Context context, int resid,
			List<AssayResponse> oassayResponses) {
		mContext = context;
		mLayoutResourceID = resid;
		massayResponses = oassayResponses;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Requires a non-null list, which only the three-argument constructor supplies.
		return massayResponses.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the report at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// ViewHolder内部类
	static class ViewHolder {
		public TextView assay_id_tv;// 检查序号
		public TextView assay_name_tv;// 检验项目
		public ImageView assay_result_iv;// 检测报告
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {

			convertView = mInflater.inflate(mLayoutResourceID, null);
			viewHolder = new ViewHolder();
			viewHolder.assay_id_tv = (TextView) convertView
					.findViewById(R.id.assay_id_tv);
			viewHolder.assay_name_tv = (TextView) convertView
					.findViewById(R.id.assay_name_tv);
			viewHolder.assay_result_iv = (ImageView) convertView
					.findViewById(R.id.assay_result_iv);

			// 将设置好的布局保存到缓存中，并将其设置在Tag里，以便后面方便取出Tag
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}
		// String.valueOf shows a null number or description as "null", while the check below tests
		// the raw values.
		viewHolder.assay_id_tv.setText(String.valueOf(massayResponses.get(position).getREPORT_NO()));
		viewHolder.assay_name_tv.setText(String.valueOf(massayResponses.get(position).getDESCRIBE()));
		if(massayResponses.get(position).getDESCRIBE()==null||massayResponses.get(position).getREPORT_NO()==null){
			// A disabled ImageView does not fire its click listener on touch, so a report missing
			// data cannot be opened.
			viewHolder.assay_result_iv.setEnabled(false);
			viewHolder.assay_result_iv.setImageResource(R.drawable.team_doc_introduction_disabled);
		} else {
			viewHolder.assay_result_iv.setEnabled(true);
			viewHolder.assay_result_iv.setImageResource(android.R.drawable.ic_menu_view);
		}
		// A new listener is set on every bind because a recycled row may have shown another
		// position before. The final position makes each listener open the report it was bound to.
		viewHolder.assay_result_iv.setOnClickListener(new View.OnClickListener() {// 检测报告

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, 
								HealthArchivesAssayResultActivity.class);
						intent.putExtra("org_name", String.valueOf(massayResponses.get(position).getORG_NAME()));
						intent.putExtra("org_code", String.valueOf(massayResponses.get(position).getORG_CODE()));
						// The report number is sent under the key "queryvalue", which the result
						// screen uses to look up the report.
						intent.putExtra("queryvalue", String.valueOf(massayResponses.get(position).getREPORT_NO()));
						mContext.startActivity(intent);
						
					}
				});
		return convertView;
	}

}
