/*
 * Switches between two fragments through the parent FragmentTabAdapter's showTab. Because show and
 * hide skip lifecycle callbacks, it pauses the fragment being left and resumes the one being shown
 * when that fragment was already added.
 */
package com.hospital.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.RadioGroup;

import java.util.List;

/**
 * 健康档案的两个标签（门诊、住院），从第 1 页开始。
 * show/hide 不会触发生命周期，而两个页面都在 onResume 里把活动上的筛选按钮接到自己身上，
 * 所以切换时对已添加过的页面手动调用换入页的 onResume 和换出页的 onPause。
 */
public class FragmentTabCAdapter extends FragmentTabAdapter {

	public FragmentTabCAdapter(FragmentActivity activity, List<Fragment> fragments, int containerId,
			RadioGroup rgs) {
		super(activity, fragments, containerId, rgs, 0);
	}

	@Override
	protected void showTab(int index) {
		Fragment outgoing = fragments.get(currentTab);
		Fragment incoming = fragments.get(index);
		// Skipped when the same tab is shown again, and for a fragment that was never added, which
		// has no running state to pause.
		if (index != currentTab && outgoing.isAdded()) {
			outgoing.onPause();
		}
		// Read before super.showTab so the check reflects whether the fragment was present before
		// this switch.
		boolean wasAdded = incoming.isAdded();
		super.showTab(index);
		// 第一次添加的页面会经过自己的生命周期，不用手动调用
		if (wasAdded) {
			incoming.onResume();
		}
	}
}
