/*
 * Hosts the four main screens as TabHost tabs behind a custom toolbar whose background image marks
 * the selected tab. onCreate must run initButton and initTab before it touches tabHost, then picks
 * the start tab from the currentTab intent extra. Touching a toolbar frame switches both tab and
 * background. dispatchKeyEvent turns the back key into a press-twice-to-exit gesture.
 */
package com.hospital.KTActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.Toast;

import com.hospital.BaseActivity.IndexBaseActivity;
import com.hospital.activitydoc.R;

import java.util.Timer;
import java.util.TimerTask;

public class MenuManagerActivity extends IndexBaseActivity {
	
	TabHost tabHost;
	Toast backToast;
	private LinearLayout toolbar;
	private FrameLayout bar_nav, bar_manage, bar_put, bar_message;

	/**
	 * This flag is set by the first back press and cleared by the timer thread; it is read on the
	 * UI thread in dispatchKeyEvent.
	 */
	boolean backPressedOnce = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.matser);
		toolbar = (LinearLayout) findViewById(R.id.toolbar);
		initButton();
		initTab();
		// With no extra the value defaults to 0. A value outside 0 to 3 gets the first background
		// but is still passed unchanged to setCurrentTab.
		int currentTab = getIntent().getIntExtra("currentTab", 0);
		switch (currentTab) {
		case 0:
			toolbar.setBackgroundResource(R.drawable.meun1);
			break;

		case 1:
			toolbar.setBackgroundResource(R.drawable.meun2);
			break;

		case 2:
			toolbar.setBackgroundResource(R.drawable.meun3);
			break;

		case 3:
			toolbar.setBackgroundResource(R.drawable.meun4);
			break;

		default:
			toolbar.setBackgroundResource(R.drawable.meun1);
			break;
		}
		tabHost.setCurrentTab(currentTab);
	}
	public void initTab() {
		tabHost = getTabHost();
		// Tabs are added in toolbar order, so indexes 0 to 3 must match both the switch in
		// onCreate and the touch handler in initButton; reordering means updating all three.
		Intent intent1 = new Intent(this, DoctorMessageCenterActivity.class);
		intent1.putExtra("entryMenu", true);
		tabHost.addTab(tabHost.newTabSpec("index").setIndicator("index")
				.setContent(intent1));
		
		Intent intent2 = new Intent(this, SignManagerActivity.class);
		intent2.putExtra("entryMenu", true);
		tabHost.addTab(tabHost.newTabSpec("team").setIndicator("team")
				.setContent(intent2));
		
		Intent intent3 = new Intent(this, OrderAndEvaluateActivity.class);
		intent3.putExtra("entryMenu", true);
		tabHost.addTab(tabHost.newTabSpec("message")
				.setIndicator("message").setContent(intent3));
		
		// Unlike the first three screens, the user center gets no entryMenu extra.
		Intent intent4 = new Intent(this, DoctorUserCenterActivity.class);
		tabHost.addTab(tabHost.newTabSpec("doctor").setIndicator("doctor")
				.setContent(intent4));

		// onCreate later replaces this with the requested tab.
		tabHost.setCurrentTab(0);
	}
	public void initButton() {
		bar_nav = (FrameLayout) findViewById(R.id.toolbar_nav);
		bar_manage = (FrameLayout) findViewById(R.id.toolbar_manage);
		bar_put = (FrameLayout) findViewById(R.id.toolbar_put);
		bar_message = (FrameLayout) findViewById(R.id.toolbar_message);
		// The listener acts on every touch event, not only on clicks, and returns true to consume
		// them; ACTION_DOWN alone already switches the tab.
		View.OnTouchListener onTouch = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (v.getId()) {
				case R.id.toolbar_nav:
					toolbar.setBackgroundResource(R.drawable.meun1);
					tabHost.setCurrentTab(0);
					break;
				case R.id.toolbar_manage:
					toolbar.setBackgroundResource(R.drawable.meun2);
					tabHost.setCurrentTab(1);
					break;
				case R.id.toolbar_put:
					toolbar.setBackgroundResource(R.drawable.meun3);
					tabHost.setCurrentTab(2);
					break;
				case R.id.toolbar_message:
					toolbar.setBackgroundResource(R.drawable.meun4);
					tabHost.setCurrentTab(3);
					break;
				default:
					
					break;
				}
				return true;
			}
		};
		bar_nav.setOnTouchListener(onTouch);
		bar_manage.setOnTouchListener(onTouch);
		bar_put.setOnTouchListener(onTouch);
		bar_message.setOnTouchListener(onTouch);
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean flag = true;
		// Only the back key's down event is intercepted; every other event, including its key-up,
		// goes to super.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// The first press shows the toast and returns true to swallow the event. A second
			// press within 2000 ms reaches super and gets the default back handling.
			if (!backPressedOnce) {
				backToast = Toast.makeText(MenuManagerActivity.this, "再按一次，退出程序",
						Toast.LENGTH_SHORT);
				backToast.show();
				backPressedOnce = true;
				// A new Timer per first press clears backPressedOnce from a background thread
				// after 2000 ms.
				Timer timer = new Timer();
				timer.schedule(new TimerTask() {

					@Override
					public void run() {
						backPressedOnce = false;
					}
				}, 2000);
			} else {
				flag = super.dispatchKeyEvent(event);
			}
		} else
			flag = super.dispatchKeyEvent(event);
		return flag;
	}
}
