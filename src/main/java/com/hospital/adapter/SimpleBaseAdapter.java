/*
 * Base list adapter that backs rows with a List and leaves layout choice and binding to
 * subclasses. getView inflates a row only when no recycled view is offered, attaches a ViewHolder
 * as its tag, then hands the row to getItemView. The holder looks up each child view by id once
 * and caches it in a SparseArray. The adapter keeps the caller's list reference, so changes to
 * that list show after notifyDataSetChanged.
 */
package com.hospital.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用列表适配器：子类给出行布局 getItemResource() 和绑定方法 getItemView()，
 * 行内的子视图通过 ViewHolder.getView(id) 取得并缓存。
 */
public abstract class SimpleBaseAdapter<T> extends BaseAdapter {

	protected Context context;
	protected List<T> datas;

	public SimpleBaseAdapter(Context context, List<T> datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public T getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// attachToRoot is false: the parent only supplies layout params, and the ListView adds
			// the row itself.
			convertView = LayoutInflater.from(context).inflate(getItemResource(), parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			// A recycled row carries the holder that was set as its tag when this adapter inflated
			// it.
			holder = (ViewHolder) convertView.getTag();
		}
		return getItemView(position, convertView, holder);
	}

	public abstract int getItemResource();

	public abstract View getItemView(int position, View convertView, ViewHolder holder);

	public static class ViewHolder {
		private SparseArray<View> views = new SparseArray<View>();
		private View convertView;

		public ViewHolder(View convertView) {
			this.convertView = convertView;
		}

		@SuppressWarnings("unchecked")
		public <V extends View> V getView(int id) {
			// findViewById runs once per id per row; a missing id is stored as null and looked up
			// again on the next call.
			View view = views.get(id);
			if (view == null) {
				view = convertView.findViewById(id);
				views.put(id, view);
			}
			// Unchecked cast: the type V chosen by the caller must match the real view, or a
			// ClassCastException is thrown at the call site.
			return (V) view;
		}
	}
}
