/*
 * Switches which fragment of a fixed list is visible in one container as a RadioGroup's selection
 * changes. onCheckedChanged maps the checked button's child index to a fragment and calls showTab.
 * showTab adds the fragment on first use and hides the others, all in one transaction. The caller
 * must still register this object as the group's listener.
 */
package com.hospital.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import java.util.List;

/**
 * RadioGroup 切换容器里的 Fragment：第 i 个 RadioButton 对应第 i 个 Fragment，
 * 选中的 show（第一次时 add），其余 hide。
 * 构造时直接显示 flag 指定的页（flag 为 1 显示第 2 页，否则第 1 页），
 * 因为调用方在挂上监听之前就已选中了对应按钮，收不到切换事件。
 */
public class FragmentTabAdapter implements RadioGroup.OnCheckedChangeListener {

	protected FragmentActivity activity;
	protected List<Fragment> fragments;
	protected int containerId;
	/**
	 * Index of the shown fragment, updated at each commit so that selecting the same tab again is
	 * ignored.
	 */
	protected int currentTab;

	public FragmentTabAdapter(FragmentActivity activity, List<Fragment> fragments, int containerId,
			RadioGroup rgs, int flag) {
		this.activity = activity;
		this.fragments = fragments;
		this.containerId = containerId;
		showTab(flag == 1 ? 1 : 0);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// 先执行之前提交的事务，showTab 里的 isAdded 才准确
		activity.getSupportFragmentManager().executePendingTransactions();
		for (int i = 0; i < group.getChildCount(); i++) {
			// Buttons past the end of the fragment list are ignored, as is the tab already shown.
			if (group.getChildAt(i).getId() == checkedId && i < fragments.size() && i != currentTab) {
				showTab(i);
			}
		}
	}

	protected void showTab(int index) {
		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < fragments.size(); i++) {
			Fragment fragment = fragments.get(i);
			if (i == index) {
				if (!fragment.isAdded()) {
					ft.add(containerId, fragment);
				}
				ft.show(fragment);
			} else if (fragment.isAdded()) {
				ft.hide(fragment);
			}
		}
		ft.commit();
		currentTab = index;
	}
}
