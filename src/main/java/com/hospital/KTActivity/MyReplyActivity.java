/*
 * Shows two fragment tabs, the replied and the unreplied message lists, under a radio-group header
 * and switches between them through FragmentTabAdapter. The back header closes the screen.
 * onCreate first checks the second radio button, then builds the fragment list and the adapter,
 * and only then attaches the adapter as the group's listener.
 */
package com.hospital.KTActivity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;

import com.hospital.activitydoc.R;
import com.hospital.adapter.FragmentTabAdapter;
import com.hospital.view.TabManager.ManagerReplyMsgFragment;
import com.hospital.view.TabManager.ManagerUnReplyMsgFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyReplyActivity extends FragmentActivity {
	private SimpleAdapter simpleadpter = null;

	private String[] textlist = { "1", "2", "3" };

	private int[] pic = { R.drawable.thumbnail };

	private ListView lv_reply;

	private LinearLayout head_back;

	private List<Map<String, String>> list = new ArrayList<Map<String, String>>();

	RadioButton order_headtab_ord;
	RadioButton order_headtab_eva;

	private RadioGroup mTabs;

	private List<Fragment> mFragmentList = new ArrayList<Fragment>();

	private FragmentTabAdapter mFragmentTabAdapter;

	/**
	 * Always 1 in this class; it makes onCreate check the second radio button and is passed to
	 * FragmentTabAdapter as its tab setting.
	 */
	private int mflag=1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myreply);
		order_headtab_ord = (RadioButton) findViewById(R.id.order_headtab_ord);
		order_headtab_eva = (RadioButton) findViewById(R.id.order_headtab_eva);
		// The button is checked before initTab attaches the listener, so this selection does not
		// reach FragmentTabAdapter as a change event.
		if (mflag == 1) {
			order_headtab_eva.setChecked(true);

		}
		initTab();
		head_back = (LinearLayout) findViewById(R.id.head_back);
		head_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/**
	 * The order of the adds fixes each fragment's position in the list handed to the adapter: the
	 * replied list is index 0 and the unreplied list is index 1.
	 */
	private void initTab() {
		mFragmentList.add(new ManagerReplyMsgFragment());
		mFragmentList.add(new ManagerUnReplyMsgFragment());
		mTabs = (RadioGroup) findViewById(R.id.order_headtab);
		mFragmentTabAdapter = new FragmentTabAdapter(this, mFragmentList,
				R.id.order_eva_tab_content, mTabs, mflag);
		// Attached last so that only clicks made after setup reach the adapter.
		mTabs.setOnCheckedChangeListener(mFragmentTabAdapter);
	}
}
