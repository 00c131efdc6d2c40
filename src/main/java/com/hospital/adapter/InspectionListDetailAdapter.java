/*
 * Fills list rows from a list of InspectionResponse records, showing each record's received value
 * and examine name plus a view icon. The icon is hidden when either of those two values is null,
 * and tapping it opens HealthArchivesInspectionResultActivity with the record's fields passed as
 * string extras. Rows are reused through a ViewHolder kept in each row view's tag, so each bind
 * resets everything it sets. Only the three-argument constructor supplies the record list that
 * getCount and getView read.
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

import com.hospital.Entity.InspectionResponse;
import com.hospital.KTActivity.HealthArchivesInspectionResultActivity;
import com.hospital.activitydoc.R;

import java.text.SimpleDateFormat;
import java.util.List;

public class InspectionListDetailAdapter extends BaseAdapter {
	private List<InspectionResponse> mInspectionresponse;
	private int mLayoutResourceID;
	private Context mContext;
	private LayoutInflater mInflater;

	/**
	 * Caches the row's child views so findViewById runs only once, when a row is first inflated.
	 */
	static class ViewHolder {
		public TextView inspection_id_tv;
		public TextView inspection_name_tv;
		public ImageView inspection_result_iv;
	}

	public InspectionListDetailAdapter(Context context, int resource) {
		super();
		mContext = context;
		mLayoutResourceID = resource;
		mInflater = LayoutInflater.from(context);
	}

	public InspectionListDetailAdapter(Context context, int resource,
			List<InspectionResponse> objects) {
		super();
		mContext = context;		
		mLayoutResourceID = resource;
		this.mInspectionresponse = objects;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mInspectionresponse.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself as an Integer, not the record at that position.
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
			convertView = mInflater.inflate(mLayoutResourceID, null);
			holder = new ViewHolder();
			holder.inspection_id_tv = (TextView) convertView
					.findViewById(R.id.inspection_id_tv);
			holder.inspection_name_tv = (TextView) convertView
					.findViewById(R.id.inspection_name_tv);
			holder.inspection_result_iv = (ImageView) convertView
					.findViewById(R.id.inspection_result_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// String.valueOf turns a null value into the text "null"; the null check below hides the
		// icon for such rows.
		holder.inspection_id_tv.setText(String
				.valueOf(mInspectionresponse.get(position).getRECEIVEVALUE()));
		holder.inspection_name_tv.setText(String
				.valueOf(mInspectionresponse.get(position).getEXAMINE_NAME()));
		// INVISIBLE keeps the icon's space in the row but does not draw it.
		if (mInspectionresponse.get(position).getEXAMINE_NAME() == null
				|| mInspectionresponse.get(position).getRECEIVEVALUE() == null) {
			holder.inspection_result_iv.setVisibility(View.INVISIBLE);
			// Both branches set visibility and image because a recycled row still carries whatever
			// the previous record left on it.
			holder.inspection_result_iv.setImageResource(R.drawable.team_doc_introduction_disabled);
		} else {
			holder.inspection_result_iv.setVisibility(View.VISIBLE);
			holder.inspection_result_iv.setImageResource(android.R.drawable.ic_menu_view);
		}

		// A fresh listener replaces the old one on each bind; it captures this call's position, so
		// a click opens the record last bound to the row.
		holder.inspection_result_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, HealthArchivesInspectionResultActivity.class);
				intent.putExtra("EXAMINE_SHOW", 
						String.valueOf(
						mInspectionresponse.get(position).getEXAMINE_SHOW()));
				intent.putExtra("EXAMINE_NAME", 
						String.valueOf(
						mInspectionresponse.get(position).getEXAMINE_NAME()));
				intent.putExtra("EXAMINE_RESULT", 
						String.valueOf(
						mInspectionresponse.get(position).getEXAMINE_RESULT()));
				intent.putExtra("ORG_NAME", 
						String.valueOf(
						mInspectionresponse.get(position).getORG_NAME()));
				intent.putExtra("EMP_NAME_SEND", 
						String.valueOf(
						mInspectionresponse.get(position).getEMP_NAME_SEND()));
				intent.putExtra("DEPT_NAME", 
						String.valueOf(
						mInspectionresponse.get(position).getDEPT_NAME()));
				// If SEND_TIME is null or its text does not begin with a year-month-day date, the
				// exception is swallowed and the extra is left out; parse reads only the leading
				// date, so any time after it is dropped.
				try{
				String sendTime=mInspectionresponse.get(position).getSEND_TIME().toString();
				SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd");
				intent.putExtra("SEND_TIME", df.format(df.parse(sendTime)));}
				catch(Exception e)
				{
					
				}
				// The activity is started even when SEND_TIME was not added.
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

}
