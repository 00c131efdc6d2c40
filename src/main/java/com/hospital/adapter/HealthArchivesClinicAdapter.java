/*
 * Renders ClinicResponse records as list rows. Each row shows the year, a month and day label, the
 * clinic time, the organisation and department names, and two tag images. A tag image shows its
 * coloured background only when the matching flag equals "1". Child views are looked up once per
 * inflated row and reused through a ViewHolder tag.
 */
package com.hospital.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hospital.Entity.ClinicResponse;
import com.hospital.activitydoc.R;

import java.util.List;

public class HealthArchivesClinicAdapter  extends BaseAdapter{
	
	//要实例化的布局文件
	private int mLayoutResourceID;
	
	//LayoutInflater可以用于获得在其它的xml里面定义的视图
	private LayoutInflater mInflater;
	
	//要加载的数据集
	private List<ClinicResponse> mClinicresponse;

	//构造方法，传要实例化的布局
	public HealthArchivesClinicAdapter(Context context,int resid){
		mLayoutResourceID=resid;
		mInflater = LayoutInflater.from(context);
	}
	
	public HealthArchivesClinicAdapter(Context context,int resid,List<ClinicResponse> oClinicresponse){
		mLayoutResourceID=resid;
		mClinicresponse=oClinicresponse;
		mInflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// The list is set only by the three-argument constructor, so an adapter built with two
		// arguments has none to count.
		return mClinicresponse.size();
	}

	@Override
	public Object getItem(final int position) {
		// Returns the ClinicResponse at that position, so callers get the record itself.
		return mClinicresponse.get(position);
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		
		ViewHolder viewHolder=null;
		//判断convertView是否存在，用convertView.getTag()取出ViewHolder，避免重复findViewById
		if(convertView==null){
			
			convertView = mInflater.inflate(mLayoutResourceID, null);
			viewHolder=new ViewHolder();
			//实例化convertView的各个子元素
			viewHolder.clinic_day_tv = (TextView) convertView.findViewById(R.id.clinic_day_tv);
			viewHolder.clinic_year_tv = (TextView) convertView.findViewById(R.id.clinic_year_tv);
			viewHolder.clinic_dep_tv = (TextView) convertView.findViewById(R.id.clinic_dep_tv);
			viewHolder.clinic_time_tv = (TextView) convertView.findViewById(R.id.clinic_time_tv);
			viewHolder.clinic_hospital_tv = (TextView) convertView.findViewById(R.id.clinic_hospital_tv);
			
			viewHolder.clinic_jian_iv = (ImageView) convertView.findViewById(R.id.clinic_jian_iv);
			viewHolder.clinic_hua_iv = (ImageView) convertView.findViewById(R.id.clinic_hua_iv);
			viewHolder.clinic_chu_iv = (ImageView) convertView.findViewById(R.id.clinic_chu_iv);
			
			convertView.setTag(viewHolder);
			
		}else{
			
			viewHolder=(ViewHolder) convertView.getTag();
			
		}
		
		// DIA_DATE_DD must hold at least five characters. Characters 0–1 and 3–4 are kept and the
		// one at index 2 is dropped, so "03-15" becomes 03月15日.
		String cday = mClinicresponse.get(position).getDIA_DATE_DD().toString();
		cday = cday.substring(0, 2)+"月"+cday.substring(3, 5)+"日";
		// The year value is shown with 年 appended and is otherwise left as is.
		viewHolder.clinic_year_tv.setText(mClinicresponse.get(position).getDIA_DATE_YEAR().toString()+"年");
		viewHolder.clinic_day_tv.setText(cday);
		// String.valueOf turns the getter's result into text, showing a null object as "null"
		// instead of throwing.
		viewHolder.clinic_time_tv.setText(String.valueOf(mClinicresponse.get(position).getCLINIC_TIME()));
		viewHolder.clinic_hospital_tv.setText(String.valueOf(mClinicresponse.get(position).getORG_NAME()));
		viewHolder.clinic_dep_tv.setText(String.valueOf(mClinicresponse.get(position).getDEPT_NAME()));
		
		// Concatenating with "" turns a null flag into "null", which is not "1", so only an exact
		// "1" shows the tag_jian colour and anything else shows the un_jian drawable.
		if(!((mClinicresponse.get(position).getEXAM_FLAG()+"").equals("1")))
			viewHolder.clinic_jian_iv.setBackgroundResource(R.drawable.un_jian);
		else
			viewHolder.clinic_jian_iv.setBackgroundResource(R.color.tag_jian);
		
		// The same rule applied to ASS_FLAG picks between the tag_hua colour and the un_hua
		// drawable.
		if(!((mClinicresponse.get(position).getASS_FLAG()+"").equals("1")))
			viewHolder.clinic_hua_iv.setBackgroundResource(R.drawable.un_hua);
		else
			viewHolder.clinic_hua_iv.setBackgroundResource(R.color.tag_hua);
		
		return convertView;		
	}
	
	/**
	 * Holds the child views found at inflation, so rebinding a recycled row skips findViewById.
	 */
	static class ViewHolder{
		
		public TextView clinic_day_tv;
		public TextView clinic_year_tv;
		public TextView clinic_dep_tv;
		public TextView clinic_time_tv;
		public TextView clinic_hospital_tv;
		
		public ImageView clinic_jian_iv;
		public ImageView clinic_hua_iv;
		public ImageView clinic_chu_iv;
		
	}

}
