/*
 * Renders HospitalResponse records as list rows giving the admission year, a month and day label,
 * the organisation and department names, and two tag images. Each tag image is coloured only when
 * its flag equals "1". Rows are inflated only when no recycled view is passed in, and their
 * children are cached in a ViewHolder stored as the view's tag.
 */
package com.hospital.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hospital.Entity.HospitalResponse;
import com.hospital.activitydoc.R;

import java.util.List;

public class HealthArchivesHospitalAdapter  extends BaseAdapter{
	
	//要实例化的布局文件
	private int mLayoutResourceID;
	
	//LayoutInflater可以用于获得在其它的xml里面定义的视图
	private LayoutInflater mInflater;
	
	//要加载的数据集
	private List<HospitalResponse> mHospitalResponse;

	//构造方法，传要实例化的布局
	public HealthArchivesHospitalAdapter(Context context,int resid){
		mLayoutResourceID=resid;
		mInflater = LayoutInflater.from(context);
	}
	
	public HealthArchivesHospitalAdapter(Context context,int resid,List<HospitalResponse> ohospitalResponse){
		mLayoutResourceID=resid;
		mHospitalResponse=ohospitalResponse;
		mInflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// Needs the list from the three-argument constructor; the two-argument form leaves it
		// unset.
		return mHospitalResponse.size();
	}

	@Override
	public Object getItem(final int position) {
		// Yields the HospitalResponse record at that position.
		return mHospitalResponse.get(position);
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
			viewHolder.hospital_day_tv = (TextView) convertView.findViewById(R.id.hospital_day_tv);
			viewHolder.hospital_year_tv = (TextView) convertView.findViewById(R.id.hospital_year_tv);
			viewHolder.hospital_dep_tv = (TextView) convertView.findViewById(R.id.hospital_dep_tv);
			viewHolder.hospital_hospital_tv = (TextView) convertView.findViewById(R.id.hospital_hospital_tv);
			viewHolder.hospital_jian_iv = (ImageView) convertView.findViewById(R.id.hospital_jian_iv);
			viewHolder.hospital_hua_iv = (ImageView) convertView.findViewById(R.id.hospital_hua_iv);
			viewHolder.hospital_chu_iv = (ImageView) convertView.findViewById(R.id.hospital_chu_iv);
			
			convertView.setTag(viewHolder);
			
		}else{
			
			viewHolder=(ViewHolder) convertView.getTag();
			
		}
		
		// INHOS_DD needs at least five characters. Characters 0–1 become the month and 3–4 the
		// day, so "11-02" reads 11月02日, and the character between them is discarded.
		String cday = mHospitalResponse.get(position).getINHOS_DD().toString();
		cday = cday.substring(0, 2)+"月"+cday.substring(3, 5)+"日";
		viewHolder.hospital_year_tv.setText(mHospitalResponse.get(position).getINHOS_YEAR().toString()+"年");
		viewHolder.hospital_day_tv.setText(cday);
		// Unlike the clinic adapter's String.valueOf, toString here means a null organisation or
		// department name throws while binding.
		viewHolder.hospital_hospital_tv.setText(mHospitalResponse.get(position).getORG_NAME().toString());
		viewHolder.hospital_dep_tv.setText(mHospitalResponse.get(position).getDEPT_NAME().toString());
		
		// The "" concatenation lets a null flag compare safely. Only an exact "1" selects the
		// tag_jian colour, and anything else selects un_jian.
		if(!((mHospitalResponse.get(position).getEXAM_FLAG()+"").equals("1")))
			viewHolder.hospital_jian_iv.setBackgroundResource(R.drawable.un_jian);
		else
			viewHolder.hospital_jian_iv.setBackgroundResource(R.color.tag_jian);
		
		// ASSAY_FLAG follows the same rule for the hua tag: "1" gives tag_hua, and any other value
		// gives un_hua.
		if(!((mHospitalResponse.get(position).getASSAY_FLAG()+"").equals("1")))
			viewHolder.hospital_hua_iv.setBackgroundResource(R.drawable.un_hua);
		else
			viewHolder.hospital_hua_iv.setBackgroundResource(R.color.tag_hua);
		
		return convertView;		
	}
	
	/**
	 * Caches the row's child views so recycled rows are rebound without new lookups.
	 */
	static class ViewHolder{
		
		public TextView hospital_day_tv;
		public TextView hospital_year_tv;
		public TextView hospital_dep_tv;
		public TextView hospital_hospital_tv;
		
		public ImageView hospital_jian_iv;
		public ImageView hospital_hua_iv;
		public ImageView hospital_chu_iv;
		
	}

}
