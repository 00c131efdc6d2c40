/*
 * Shows ten rows regardless of data, and each row copies the same entries of a string list into
 * its six text views, ignoring the position. Entry 0 fills hosdate_tv, 1 count_total, 2
 * count_leave, and entry 4 fills doctime_tv, listitem_off and ord_type, with entry 3 unread. The
 * list must hold at least five entries for a bind to succeed.
 */
package com.hospital.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hospital.activitydoc.R;

import java.util.List;

public class OrderHisListAdapter extends BaseAdapter {
	/**
	 * Set only by the three-argument constructor; getView reads it on every bind.
	 */
	private List<String> mlist;
	private int mLayoutResourceID;
	private Context mContext;
	private LayoutInflater mInflater;

	/**
	 * Keeps the six text views found when a row is first inflated, reused for recycled rows via
	 * the tag.
	 */
	static class ViewHolder {
		public TextView hosdate_tv;
		public TextView doctime_tv;
		public TextView listitem_off;
		public TextView ord_type;
		public TextView count_total;
		public TextView count_leave;
	}

	public OrderHisListAdapter(Context context, int resource) {
		super();
		mContext = context;
		mLayoutResourceID = resource;
		mInflater = LayoutInflater.from(context);
	}

	public OrderHisListAdapter(Context context, int resource,
			List<String> objects) {
		super();
		mContext = context;
		mLayoutResourceID = resource;
		this.mlist = objects;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Fixed at ten rows; mlist's size plays no part.
		return 10;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(mLayoutResourceID, null);
			holder = new ViewHolder();
			holder.hosdate_tv = (TextView) convertView
					.findViewById(R.id.hosdate_tv);
			holder.doctime_tv = (TextView) convertView
					.findViewById(R.id.doctime_tv);
			holder.listitem_off = (TextView) convertView
					.findViewById(R.id.listitem_off);
			holder.ord_type = (TextView) convertView
					.findViewById(R.id.ord_type);
			holder.count_total = (TextView) convertView
					.findViewById(R.id.count_total);
			holder.count_leave = (TextView) convertView
					.findViewById(R.id.count_leave);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Indices are constant, so every row binds identical text.
		holder.hosdate_tv.setText(mlist.get(0));
		holder.count_total.setText(mlist.get(1));
		holder.count_leave.setText(mlist.get(2));
		holder.doctime_tv.setText(mlist.get(4));
		holder.listitem_off.setText(mlist.get(4));
		holder.ord_type.setText(mlist.get(4));
		
		return convertView;
	}

}
