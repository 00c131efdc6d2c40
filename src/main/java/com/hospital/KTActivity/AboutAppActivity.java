/*
 * Screen that shows a layout and closes when its header back area is tapped. setContentView must
 * run before the findViewById calls, since they search the layout that was set; head_back must
 * exist in R.layout.main, or findViewById returns null and setOnClickListener throws.
 */
package com.hospital.KTActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hospital.BaseActivity.BaseActivity;
import com.ipoplarec.R;

public class AboutAppActivity extends BaseActivity {
	private LinearLayout head_back;
	private TextView head_title;
	private TextView tv_back;
	private TextView about_tv; 
	private TextView exit_tv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		head_back = (LinearLayout) findViewById(com.hospital.activitydoc.R.id.head_back);
		head_title = (TextView) findViewById(com.hospital.activitydoc.R.id.head_title);
		tv_back = (TextView) findViewById(com.hospital.activitydoc.R.id.tv_back);
		head_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
