/*
 * Fills list rows from a list of MedicineDetailResponse records, writing five fields of each
 * record (name, use unit, use plan, use mode and quantity) into five text views. Row views are
 * recycled through a ViewHolder stored in the view's tag. Only the three-argument constructor
 * supplies the records that getCount and getView read, and the rows have no click handling here.
 */
package com.hospital.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hospital.Entity.MedicineDetailResponse;
import com.hospital.activitydoc.R;

import java.util.List;

public class MedicineListDetailAdapter extends BaseAdapter {
	/**
	 * The caller's list, held by reference; its size is the row count.
	 */
	private List<MedicineDetailResponse> mmedicineDetailResponses;
	private int mLayoutResourceID;
	private Context mContext;
	private LayoutInflater mInflater;

	/**
	 * Holds the five text views found once per inflated row.
	 */
	static class ViewHolder {
		public TextView medicine_detail_item_name_tv;
		public TextView medicine_detail_item_useunit_tv;
		public TextView medicine_detail_item_useplan_tv;
		public TextView medicine_detail_item_usemode_tv;
		public TextView medicine_detail_item_quantity_tv;		
	}

	public MedicineListDetailAdapter(Context context, int resource) {
		super();
		mContext = context;
		mLayoutResourceID = resource;
		mInflater = LayoutInflater.from(context);
	}

	public MedicineListDetailAdapter(Context context, int resource,
			List<MedicineDetailResponse> objects) {
		super();
		mContext = context;
		mLayoutResourceID = resource;
		this.mmedicineDetailResponses = objects;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mmedicineDetailResponses.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as an Integer rather than the record.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Runs only when no recycled row is offered; the views are looked up once and stored
			// in the tag for later reuse.
			convertView = mInflater.inflate(mLayoutResourceID, null);
			holder = new ViewHolder();
			holder.medicine_detail_item_name_tv = (TextView) convertView
					.findViewById(R.id.medicine_detail_item_name_tv);
			holder.medicine_detail_item_useunit_tv = (TextView) convertView
					.findViewById(R.id.medicine_detail_item_useunit_tv);
			holder.medicine_detail_item_useplan_tv = (TextView) convertView
					.findViewById(R.id.medicine_detail_item_useplan_tv);
			holder.medicine_detail_item_usemode_tv = (TextView) convertView
					.findViewById(R.id.medicine_detail_item_usemode_tv);
			holder.medicine_detail_item_quantity_tv = (TextView) convertView
					.findViewById(R.id.medicine_detail_item_quantity_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every field goes through String.valueOf, so a null field shows as the text "null" rather
		// than throwing.
		holder.medicine_detail_item_name_tv.setText(String
				.valueOf(mmedicineDetailResponses.get(position).getMEDIC_NAME()));
		holder.medicine_detail_item_useunit_tv.setText(String
				.valueOf(mmedicineDetailResponses.get(position).getMEDIC_USEUNIT()));
		holder.medicine_detail_item_useplan_tv.setText(String
				.valueOf(mmedicineDetailResponses.get(position).getMEDIC_USEPLAN()));
		holder.medicine_detail_item_usemode_tv.setText(String
				.valueOf(mmedicineDetailResponses.get(position).getMEDIC_USEMODE()));
		// All five views are rewritten on every bind, which keeps a recycled row from showing the
		// previous record's values.
		holder.medicine_detail_item_quantity_tv.setText(String
				.valueOf(mmedicineDetailResponses.get(position).getMEDIC_QUANTITY()));		
		
		return convertView;
	}

}
