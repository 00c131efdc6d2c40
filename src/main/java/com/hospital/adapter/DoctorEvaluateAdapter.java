/*
 * Binds a list of DocEvaluateResponse records to list rows. getView inflates the given layout only
 * when no recycled view is passed in, and caches the row's child views in a ViewHolder kept as the
 * view's tag. It then fills in the reviewer name or the 匿名 label, a rating icon, the time, the
 * review text and a head photo. The photo is fetched through the ImageLoader singleton with the
 * options field and a listener whose static list of URIs makes each image fade in only the first
 * time it finishes loading.
 */
package com.hospital.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hospital.Entity.DocEvaluateResponse;
import com.hospital.activitydoc.R;
import com.hospital.tools.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class DoctorEvaluateAdapter  extends BaseAdapter{
	private Context mContext;	//上下文
	private int mLayoutResourceID;	//要实例化的布局文件
	private LayoutInflater mInflater;//LayoutInflater可以用于获得在其它的xml里面定义的视图

	/**
	 * Set only by the three-argument constructor. getCount and getView index it directly, so it
	 * must be non-null before the adapter is attached to a list.
	 */
	private List<DocEvaluateResponse> mlist;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Assigned only inside LoadOptions, which turns on memory and disk caching with the
	 * CircleBitmapDisplayer. It is handed as is to every displayImage call.
	 */
	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	
	//构造方法，传要实例化的布局
	public DoctorEvaluateAdapter(Context context,int resid){
		mContext=context;
		mLayoutResourceID=resid;
		mInflater = LayoutInflater.from(context);
	}
	public DoctorEvaluateAdapter(Context context,int resid,List<DocEvaluateResponse> list){
		mContext=context;
		mLayoutResourceID=resid;
		mlist = list;
		mInflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		//条目数即评价数
		return mlist.size();
	}

	@Override
	public Object getItem(final int position) {
		// Returns the position index boxed as an Integer, not the record, so callers that need the
		// DocEvaluateResponse must read it from the list themselves.
		return position;
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		// Each bind reads mlist.get(position) several times. hide_name "2" writes the record's
		// name and "1" writes the 匿名 label; no other value is handled. getHide_name, getName,
		// getCreate_time and getDoc_review are dereferenced directly, so each must be non-null for
		// the names and branches actually reached.
		ViewHolder viewHolder=null;
		//判断convertView是否存在，用convertView.getTag()取出ViewHolder，避免重复findViewById
		if(convertView==null){
			//LayoutInflater可以用于获得在其它的xml里面定义的视图
			convertView = mInflater.inflate(mLayoutResourceID, null);
			viewHolder=new ViewHolder();
			//实例化convertView的各个子元素
			viewHolder.name_tv = (TextView) convertView.findViewById(R.id.username_tv);
			viewHolder.evaluate_content = (TextView) convertView.findViewById(R.id.evaluate_tv);
			viewHolder.time_tv = (TextView) convertView.findViewById(R.id.time);
			viewHolder.evaluate_type = (ImageView) convertView.findViewById(R.id.type);
			viewHolder.user_head = (ImageView) convertView.findViewById(R.id.pic_user_head);
			
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		//如果是匿名，显示“匿名”
		if(mlist.get(position).getHide_name().equals("2"))
			viewHolder.name_tv.setText(mlist.get(position).getName().toString());
		else if(mlist.get(position).getHide_name().equals("1"))
			viewHolder.name_tv.setText("匿名");
		
		// Type "1", "2" and "3" pick eva_nice, eva_mid and eva_bad; any other value sets no icon
		// on this pass.
		if(mlist.get(position).getType().equals("1"))
			viewHolder.evaluate_type.setImageResource(R.drawable.eva_nice);
		else if(mlist.get(position).getType().equals("2"))
			viewHolder.evaluate_type.setImageResource(R.drawable.eva_mid);
		else if(mlist.get(position).getType().equals("3"))
			viewHolder.evaluate_type.setImageResource(R.drawable.eva_bad);
		
		viewHolder.time_tv.setText(mlist.get(position).getCreate_time().toString());
		viewHolder.evaluate_content.setText(mlist.get(position).getDoc_review().toString());
		// FIT_XY stretches the bitmap to fill the head view without keeping its aspect ratio.
		viewHolder.user_head.setScaleType(ImageView.ScaleType.FIT_XY);
		// Loads the member_photo URI asynchronously into user_head. The single listener instance
		// is shared by every row.
		imageLoader.displayImage(mlist.get(position).getMember_photo(), viewHolder.user_head, options, animateFirstListener);
		return convertView;		
	}

	/**
	 * viewHolder优化效果
	 * 性能优化主要集中到减少ui更新和减少重复的findViewById()；
	 * ViewHolder记录了convertView中各个子元素的实例，调用方便。
	 * */
	static class ViewHolder{
		private TextView name_tv;
		private TextView evaluate_content;
		private TextView time_tv;
		private ImageView evaluate_type;
		private ImageView user_head;
		
	}
	
	/**
	 * Fades an image in over 500 ms the first time its URI completes, then records the URI so
	 * later displays, such as a recycled row being rebound, show it at once.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		 /**
		  * Static, so it is shared by every instance of this adapter for the life of the process.
		  * Nothing here removes entries. The synchronized wrapper guards concurrent adds, while
		  * contains still scans the linked list one entry at a time.
		  */
		 static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		 @Override
		 public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			 // A null bitmap is skipped, so its URI is not recorded and a later load that does
			 // produce a bitmap still fades in.
			 if (loadedImage != null) {
				 ImageView imageView = (ImageView) view;
				 boolean firstDisplay = !displayedImages.contains(imageUri);
				 if (firstDisplay) {
					 FadeInBitmapDisplayer.animate(imageView, 500);
					 displayedImages.add(imageUri);
				 }
			 }
		}
	}
	/*—————————————————————————————————unImageLoader工具器通用加载参数设置—————————————————————————————————*/
	private void LoadOptions(){
		/*****************ImageLoader工具通用加载参数*****************************************************************************************************
		 * importantly 添加了自定图片加载器（CircleBitmapDisplayer）
		 * **************************************************************************************************************************************************
		 * */
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.displayer(new CircleBitmapDisplayer())
		.build();
	}

}
