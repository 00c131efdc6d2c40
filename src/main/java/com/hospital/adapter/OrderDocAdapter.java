/*
 * Binds DocOrderResponse records to rows whose view ids match the order list rows: schedule date,
 * rated and last numbers, an out-time label, department name and doctor title. The out-time code
 * is turned into a Chinese label before display, and the other fields are shown through toString,
 * so they must be non-null. Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.hospital.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hospital.Entity.DocOrderResponse;
import com.hospital.activitydoc.R;

import java.util.List;

public class OrderDocAdapter extends BaseAdapter {
	private List<DocOrderResponse> mlist;
	private int mLayoutResourceID;
	private Context mContext;
	private LayoutInflater mInflater;

	static class ViewHolder {
		public TextView hosdate_tv;
		public TextView last_num;
		public TextView rated_num;
		public TextView out_time;
		public TextView department_tv;
		public TextView doctor_title;
		
	}

	public OrderDocAdapter(Context context, int resource) {
		super();
		mContext = context;
		mLayoutResourceID = resource;
		mInflater = LayoutInflater.from(context);
	}

	public OrderDocAdapter(Context context, int resource,
			List<DocOrderResponse> objects) {
		super();
		mContext = context;
		mLayoutResourceID = resource;
		this.mlist = objects;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mlist.size();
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
			// Holder field names differ from the ids: last_num reads count_leave, rated_num
			// count_total, out_time doctime_tv, department_tv listitem_off and doctor_title
			// ord_type.
			holder.last_num = (TextView) convertView
					.findViewById(R.id.count_leave);
			holder.rated_num = (TextView) convertView
					.findViewById(R.id.count_total);
			holder.hosdate_tv = (TextView) convertView
					.findViewById(R.id.hosdate_tv);
			holder.out_time = (TextView) convertView
					.findViewById(R.id.doctime_tv);
			holder.department_tv= (TextView) convertView
					.findViewById(R.id.listitem_off);
			holder.doctor_title = (TextView) convertView
					.findViewById(R.id.ord_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.last_num.setText(mlist.get(position).getLast_num().toString());
		holder.rated_num.setText(mlist.get(position).getRated_num().toString());
		holder.hosdate_tv.setText(mlist.get(position).getSchedule_date().toString());
		// Appending "" makes a null out time the text "null", which matches no code and yields an
		// empty label instead of throwing.
		String out_time=mlist.get(position).getOut_time()+"";
		String out_time_convert="";
		// Each code adds a leading space and a label: A is morning, P afternoon, F full day and N
		// night, so "P" displays as " 下午"; any other value leaves the view empty.
		if(out_time.equals("A")){
			out_time_convert=out_time_convert+" 上午";
		}else if(out_time.equals("P")){
			out_time_convert=out_time_convert+" 下午";
		}else if(out_time.equals("F")){
			out_time_convert=out_time_convert+" 全天";
		}
		else if(out_time.equals("N")){
			out_time_convert=out_time_convert+" 夜间";
		}
		holder.out_time.setText(out_time_convert);
		holder.department_tv.setText(mlist.get(position).getDepartment_name().toString());
		holder.doctor_title.setText(mlist.get(position).getDoctor_title().toString());
		
		return convertView;
	}

}
