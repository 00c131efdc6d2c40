/*
 * Shows a list of ExpireUserResponse entries, each row giving the user's name and either a 剩余N天
 * countdown or a highlighted expiry frame. The highlighted frame appears when getLeftDay, working
 * from an expire_time in yyyy-MM-dd form, yields fewer than four days. Clicks on that frame are
 * passed to the ListItemClickHelp callback with the frame's id.
 */
package com.hospital.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hospital.Entity.ExpireUserResponse;
import com.hospital.activitydoc.R;
import com.hospital.tools.ListItemClickHelp;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ExpireUserAdapter  extends BaseAdapter{

	//上下文
	private Context mContext;
	/**
	 * Set only by the four-argument constructor. The expiry frame's click handler calls it, so
	 * clicks on expiring rows need an adapter built that way.
	 */
	private ListItemClickHelp callback;
	//要实例化的布局文件
	private int mLayoutResourceID;
	//LayoutInflater可以用于获得在其它的xml里面定义的视图
	private LayoutInflater mInflater;
	//要加载的数据集
	private List<ExpireUserResponse> mExpireUserResponse;

	//构造方法，传要实例化的布局
	public ExpireUserAdapter(Context context,int resid){
		mContext=context;
		mLayoutResourceID=resid;
		mInflater = LayoutInflater.from(context);
	}
	
	public ExpireUserAdapter(Context context,int resid,List<ExpireUserResponse> oExpireUserResponse){
		mContext=context;
		mLayoutResourceID=resid;
		mExpireUserResponse=oExpireUserResponse;
		mInflater = LayoutInflater.from(context);
	}
	
	public ExpireUserAdapter(Context context,int resid,List<ExpireUserResponse> oExpireUserResponse,ListItemClickHelp ocallback){
		mContext=context;
		mLayoutResourceID=resid;
		mExpireUserResponse=oExpireUserResponse;
		mInflater = LayoutInflater.from(context);
		callback = ocallback;
	}
	
	public int getCount() {
		return mExpireUserResponse.size();
	}

	@Override
	public ExpireUserResponse getItem(final int position) {
		// Unlike the other adapters here, this returns the actual entry.
		return mExpireUserResponse.get(position);
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		
		ViewHolder viewHolder = null;
		//判断convertView是否存在，用convertView.getTag()取出ViewHolder，避免重复findViewById
		if(convertView==null){
			
			convertView = mInflater.inflate(mLayoutResourceID, null);
			viewHolder=new ViewHolder();
			//实例化convertView的各个子元素
			viewHolder.expire_user_name_tv = (TextView) convertView.findViewById(R.id.expire_user_name_tv);
			viewHolder.expire_day_tv = (TextView) convertView.findViewById(R.id.expire_day_tv);
			viewHolder.expire_fl = (FrameLayout) convertView.findViewById(R.id.expire_fl);
			viewHolder.no_expire_fl = (FrameLayout) convertView.findViewById(R.id.no_expire_fl);
			viewHolder.expire_user_ll = (LinearLayout) convertView.findViewById(R.id.expire_user_ll);
			
			convertView.setTag(viewHolder);
			
		}else{
			
			viewHolder=(ViewHolder) convertView.getTag();
			
		}
		
		// Appending "" shows a null name as the text "null" rather than throwing.
		viewHolder.expire_user_name_tv.setText(mExpireUserResponse.get(position).getName()+"");
		String expireTime = mExpireUserResponse.get(position).getExpire_time();
		// With a null or empty expire_time, this pass sets neither frame's visibility nor the row
		// background.
		if(expireTime!=null && !expireTime.isEmpty()){
			long leftday = getLeftDay(expireTime);
			// The switch is at leftday below 4: a value of 3 shows the expiry frame on common_bg,
			// while 4 shows 剩余4天 on white.
			if(leftday-4 < 0){
				viewHolder.expire_fl.setVisibility(View.VISIBLE);
				viewHolder.no_expire_fl.setVisibility(View.INVISIBLE);
				viewHolder.expire_user_ll.setBackgroundColor(mContext.getResources().getColor(R.color.common_bg));
				// Copied into a final local so the anonymous listener can hand the frame's id,
				// together with parent and position, to the callback.
				final int expire_fl_id = viewHolder.expire_fl.getId();
				viewHolder.expire_fl.setOnClickListener(new View.OnClickListener(){

					public void onClick(View view) {
						callback.onClick(view, parent, position, expire_fl_id);
					}
					
				});
			}else{
				viewHolder.expire_fl.setVisibility(View.INVISIBLE);
				viewHolder.no_expire_fl.setVisibility(View.VISIBLE);
				viewHolder.expire_day_tv.setText("剩余"+leftday+"天");
				viewHolder.expire_user_ll.setBackgroundColor(mContext.getResources().getColor(R.color.white));
			}
		}
		
		
		return convertView;		
		
	}
	
	static class ViewHolder{
		
		public TextView expire_user_name_tv;
		public TextView expire_day_tv;
		public FrameLayout expire_fl;
		public FrameLayout no_expire_fl;
		public LinearLayout expire_user_ll;
		
	}
	
	/*********getLeftDay封装取得剩余日期***************************************************************************** */
	private long getLeftDay(String expireTime){
		// Starts at 0, so a date that fails to parse falls through the empty catch and the method
		// returns 1.
		long days = 0;
		// The parsed date is midnight at the start of that day in the default time zone.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd"); 
		try {
			Date expiryDate = df.parse(expireTime); 
			Date now = new Date();        
			long diff = expiryDate.getTime() - now.getTime();
			//这样得到的差值是毫秒级别     
			days = diff / ( 1000 * 60 * 60 *24);
		} catch (Exception e) {
			
		} 
		// The day count truncates toward zero before the added 1. Example: expiry at midnight
		// tomorrow seen at 15:00 today is 9 hours away, giving 0 and a result of 1. An expiry 15
		// hours in the past also gives 0 and so 1.
		return days+1;
	} 

}
