/*
 * Settings screen with a back header and three entries. About opens AboutAppActivity. Update and
 * feedback only show fixed short toasts through MyApplication and start no other work. The other
 * header views are looked up but given no behaviour.
 */
package com.hospital.KTActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hospital.activitydoc.R;
import com.hospital.tools.MyApplication;

/**
 * 系统设置
 */
public class SystemSettingActivity extends Activity {
	private LinearLayout head_back;
	private TextView head_title,tv_back,about_tv,update_tv,feedback_tv,exit_tv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_setting);
		head_back = (LinearLayout) this.findViewById(R.id.head_back);
		head_title = (TextView) this.findViewById(R.id.head_title);
		tv_back = (TextView) this.findViewById(R.id.tv_back);
		head_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		about_tv = (TextView) this.findViewById(R.id.about_tv);
		about_tv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(SystemSettingActivity.this,AboutAppActivity.class);
				startActivity(intent);
			}
		});
		update_tv = (TextView) this.findViewById(R.id.update_tv);
		update_tv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The toast text is fixed, and nothing here checks versions.
				MyApplication.showToastShort("已是最新版本");
			}
		});
		feedback_tv = (TextView) this.findViewById(R.id.feedback_tv);
		feedback_tv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MyApplication.showToastShort("暂未开放");
			}
		});
	}
}
