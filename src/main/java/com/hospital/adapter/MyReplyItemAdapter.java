/*
 * Shows a list of ChartMsgListResponse items as rows with a question title, reply content, time
 * and a picture marker that appears only when the item has photos. Rows are recycled through a
 * ViewHolder kept in the view tag. getView uses the inflater and layout id, which only the
 * three-argument constructor sets.
 */
package com.hospital.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hospital.Entity.ChartMsgListResponse;
import com.hospital.activitydoc.R;

import java.util.List;

public class MyReplyItemAdapter extends BaseAdapter {
	protected Context context;
	private int mLayoutResourceID;
	private LayoutInflater mInflater;
	private List<ChartMsgListResponse> objects;

	public final class ViewHolder {
		public TextView tv_question;
		public TextView myreply_tv;
		public TextView rp_time;
		public ImageView pic;
	}

	public MyReplyItemAdapter(Context context,
			List<ChartMsgListResponse> objects) {
		this.context = context;
		this.objects = objects;
	}

	public MyReplyItemAdapter(Context context, int resource,
			List<ChartMsgListResponse> objects) {
		super();
		this.mLayoutResourceID = resource;
		this.context = context;
		this.objects = objects;
		mInflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {

		return objects.size();
	}

	@Override
	public Object getItem(int position) {

		// Gives null for a position at or past the end, e.g. with three items position 3 returns
		// null instead of throwing.
		return position >= objects.size() ? null : objects.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		if (view == null) {
			view = mInflater.inflate(mLayoutResourceID, null);
			holder = new ViewHolder();
			holder.tv_question = (TextView) view.findViewById(R.id.tv_question);
			holder.myreply_tv = (TextView) view.findViewById(R.id.myreply_tv);
			holder.rp_time = (TextView) view.findViewById(R.id.rp_time);
			holder.pic = (ImageView) view.findViewById(R.id.pic);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// toString is called on each value, so title, content and time must be non-null.
		holder.tv_question.setText(objects.get(position).getQuestion_title().toString());
		holder.myreply_tv.setText(objects.get(position).getContent().toString());
		holder.rp_time.setText(objects.get(position).getCrt_time().toString());
		if(objects.get(position).getPhoto_num()==0) {   //是否带图
        	// GONE also removes the picture's space from the row; any nonzero photo count shows
        	// it, and setting both cases keeps recycled rows correct.
        	holder.pic.setVisibility(View.GONE);
        }else {
        	holder.pic.setVisibility(View.VISIBLE);
        }
		return view;
	}

}
