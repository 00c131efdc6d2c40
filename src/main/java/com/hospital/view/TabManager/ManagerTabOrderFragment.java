/*
 * Hosts a two-page ViewPager of current and past appointment fragments, with a
 * PagerSlidingTabStrip above it that takes its titles from the adapter. The adapter uses this
 * fragment's child FragmentManager, creates each page fragment on first request and caches it in a
 * field. setTabsValue styles the strip after the pager is attached. onDetach clears the support
 * Fragment's private child manager field through reflection.
 */
package com.hospital.view.TabManager;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hospital.activitydoc.R;
import com.hospital.frament.OrderCurFragment;
import com.hospital.frament.OrderHistoryFragment;
import com.hospital.view.PagerSlidingTabStrip;

import java.lang.reflect.Field;

/**
 * 管理预约模块。
 */
public class ManagerTabOrderFragment extends Fragment {

	private FragmentManager fm;
	private MyPagerAdapter myPagerAdapter;

	/**
	 * getCount is the titles length, 2, so getItem is asked only for position 0, the current page,
	 * or 1, the history page.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {
		private final String[] titles = { "当前预约信息", "历史预约信息" };

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public Fragment getItem(int position) {

			Fragment f = null;
			switch (position) {
			case 0:
				// Cached, so repeated getItem calls for a position return the same instance.
				if (curOrderFragment == null) {
					curOrderFragment = new OrderCurFragment();
				}
				f = curOrderFragment;
				break;
			case 1:
				if (historyOrderFragment == null) {
					historyOrderFragment = new OrderHistoryFragment();
				}
				f = historyOrderFragment;
				break;
			}
			return f;
		}
	}

	private PagerSlidingTabStrip tabs;
	private DisplayMetrics dm;
	private ViewPager pager;

	// 当前预约信息和历史预约信息的Fragment
	private OrderCurFragment curOrderFragment;
	private OrderHistoryFragment historyOrderFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Without a container there is nothing to attach to, so no view is inflated.
		if (container == null) {
			return null;
		} else {
			View view = inflater.inflate(R.layout.order_listview_ord, container, false);
			pager = (ViewPager) view.findViewById(R.id.pager);
			tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
			dm = getResources().getDisplayMetrics();
			// The child manager makes the page fragments belong to this fragment rather than to
			// the activity.
			fm = getChildFragmentManager();
			myPagerAdapter = new MyPagerAdapter(fm);
			pager.setAdapter(myPagerAdapter);
			tabs.setViewPager(pager);
			setTabsValue();
			return view;
		}
	}

	private void setTabsValue() {
		// 设置Tab是自动填充满屏幕的
		tabs.setShouldExpand(true);
		// 设置Tab的分割线是透明的
		tabs.setDividerColor(Color.TRANSPARENT);
		// 设置Tab底部线的高度
		tabs.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
		// 设置Tab Indicator的高度
		tabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, dm));
		// 设置Tab标题文字的大小
		tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, dm));
		// 设置Tab Indicator的颜色
		tabs.setIndicatorColor(Color.parseColor("#58bdd1"));
		// 设置选中Tab文字的颜色
		tabs.setSelectedTextColor(Color.parseColor("#58bdd1"));
		// 取消点击Tab时的背景色
		tabs.setTabBackground(0);
		tabs.setDividerColorResource(R.color.gray);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// 清除子FragmentManager，避免再次attach时状态异常
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
