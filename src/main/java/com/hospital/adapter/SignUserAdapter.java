package com.hospital.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.hospital.Entity.ExpireUserResponse;
import com.hospital.activitydoc.R;

import java.util.List;

/**
 * 签约用户列表（已按拼音首字母排好序）：每个字母的第一行上方显示该字母。
 * 分区就是首字母的字符值，例如 'A'。
 */
public class SignUserAdapter extends BaseAdapter implements SectionIndexer {

	private int mLayoutResourceID;
	private LayoutInflater mInflater;
	private List<ExpireUserResponse> mList;

	public SignUserAdapter(Context context, int resid, List<ExpireUserResponse> list) {
		mLayoutResourceID = resid;
		mInflater = LayoutInflater.from(context);
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public ExpireUserResponse getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(mLayoutResourceID, parent, false);
			holder = new ViewHolder();
			holder.catalog = (TextView) convertView.findViewById(R.id.sign_user_catalog);
			holder.name = (TextView) convertView.findViewById(R.id.sign_user_name);
			holder.detail = (TextView) convertView.findViewById(R.id.sign_user_detail);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ExpireUserResponse user = mList.get(position);
		// 该字母第一次出现的行显示字母标题
		if (position == getPositionForSection(getSectionForPosition(position))) {
			holder.catalog.setVisibility(View.VISIBLE);
			holder.catalog.setText(user.getSortLetters());
		} else {
			holder.catalog.setVisibility(View.GONE);
		}
		holder.name.setText(user.getName());
		holder.detail.setText("签约到期：" + user.getExpire_time());
		return convertView;
	}

	static class ViewHolder {
		TextView catalog;
		TextView name;
		TextView detail;
	}

	/** 分区用首字母的字符值表示，不另建分区数组 */
	@Override
	public Object[] getSections() {
		return null;
	}

	/** 返回首字母为 section 的第一行，没有则 -1 */
	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < mList.size(); i++) {
			if (mList.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		return mList.get(position).getSortLetters().charAt(0);
	}
}
