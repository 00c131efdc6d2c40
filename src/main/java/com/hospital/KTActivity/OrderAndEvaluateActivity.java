/*
 * Hosts the order and evaluation fragment tabs, switched by FragmentTabAdapter. The starting tab
 * comes from the launching Intent's flags. An "entryMenu" extra hides the back header, for the
 * case where the screen is opened as a menu entry.
 */
package com.hospital.KTActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.hospital.activitydoc.R;
import com.hospital.adapter.FragmentTabAdapter;
import com.hospital.view.TabManager.ManagerTabEvaluateFragment;
import com.hospital.view.TabManager.ManagerTabOrderFragment;

import java.util.ArrayList;
import java.util.List;

public class OrderAndEvaluateActivity extends FragmentActivity {
	LinearLayout head_back;
	RadioButton order_headtab_ord;
	RadioButton order_headtab_eva;
	LinearLayout  radio_group_ll;
	private RadioGroup mTabs;

	private List<Fragment> mFragmentList = new ArrayList<Fragment>();

	private FragmentTabAdapter mFragmentTabAdapter;

	private int mflag;

	int screen_width=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_head);

		head_back = (LinearLayout) findViewById(R.id.head_back);
		head_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		Intent intent=getIntent();
		// Defaults to false, so the back header stays visible unless a caller sets this extra to
		// true.
		boolean  entryMenu=intent.getBooleanExtra("entryMenu", false);
		if(entryMenu){
			head_back.setVisibility(View.INVISIBLE);
		}
		
		order_headtab_ord = (RadioButton) findViewById(R.id.order_headtab_ord);
		order_headtab_eva = (RadioButton) findViewById(R.id.order_headtab_eva);
		// getFlags returns the whole flag bitfield, so only a value of exactly 1 selects the
		// evaluation tab. For example, flags 1 checks order_headtab_eva and passes 1 to the
		// adapter, while flags 0 or 1 plus any other bit leaves the default selection.
		mflag=intent.getFlags();
		if (mflag == 1) {
			order_headtab_eva.setChecked(true);
			
		}
		initTab();

	}

	/**
	 * The list order fixes each fragment's position for the adapter: orders at index 0 and
	 * evaluations at index 1. The listener is attached only after the adapter is built.
	 */
	private void initTab() {
		mFragmentList.add(new ManagerTabOrderFragment());
		mFragmentList.add(new ManagerTabEvaluateFragment());

		mTabs = (RadioGroup) findViewById(R.id.order_headtab);

		mFragmentTabAdapter = new FragmentTabAdapter(this, mFragmentList,
				R.id.order_eva_tab_content, mTabs,mflag);

		mTabs.setOnCheckedChangeListener(mFragmentTabAdapter);
	}


}
