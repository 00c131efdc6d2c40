/*
 * Binds sorted sign-up users into list rows through SimpleBaseAdapter, and implements
 * SectionIndexer so a letter index can jump to a group. A section number is the char code of the
 * first letter of a user's sort letters. getSectionForPosition drives the header logic in
 * getItemView, and getPositionForSection uses the same value for lookups. The list must already be
 * sorted, for example with PinyinComparator, or one letter would get several headers.
 */
package com.hospital.adapter;

import android.content.Context;
import android.view.View;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.hospital.Entity.ExpireUserResponse;
import com.hospital.activitydoc.R;

import java.util.List;

/**
 * 签约用户列表（已按拼音首字母排好序）：每个字母的第一行上方显示该字母。
 * 分区就是首字母的字符值，例如 'A'。
 */
public class SignUserAdapter extends SimpleBaseAdapter<ExpireUserResponse> implements SectionIndexer {

	private int mLayoutResourceID;

	public SignUserAdapter(Context context, int resid, List<ExpireUserResponse> list) {
		super(context, list);
		mLayoutResourceID = resid;
	}

	@Override
	public int getItemResource() {
		return mLayoutResourceID;
	}

	@Override
	public View getItemView(int position, View convertView, ViewHolder holder) {
		ExpireUserResponse user = getItem(position);
		TextView catalog = holder.getView(R.id.sign_user_catalog);
		// 该字母第一次出现的行（与上一行字母不同）显示字母标题
		if (position == 0 || getSectionForPosition(position - 1) != getSectionForPosition(position)) {
			catalog.setVisibility(View.VISIBLE);
			catalog.setText(user.getSortLetters());
		} else {
			catalog.setVisibility(View.GONE);
		}
		holder.<TextView>getView(R.id.sign_user_name).setText(user.getName());
		holder.<TextView>getView(R.id.sign_user_detail).setText("签约到期：" + user.getExpire_time());
		return convertView;
	}

	/** 分区用首字母的字符值表示，不另建分区数组 */
	@Override
	public Object[] getSections() {
		return null;
	}

	/** 返回首字母为 section 的第一行，没有则 -1 */
	@Override
	public int getPositionForSection(int section) {
		// A linear scan from the top returns the first match, which with sorted data is the
		// group's first row; "#" works the same way through its char code.
		for (int i = 0; i < datas.size(); i++) {
			if (datas.get(i).getSortLetters().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the char widened to int, e.g. "B" gives 66, which is the value
		// getPositionForSection compares against.
		return datas.get(position).getSortLetters().charAt(0);
	}
}
