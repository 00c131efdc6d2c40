/*
 * Shows one examination report entirely from intent extras, with no network request. onCreate sets
 * the title and a back button that finishes the screen. It then fills in the examination name, an
 * info block of organisation, department, ordering doctor and date, and finally the findings and
 * the conclusion.
 */
package com.hospital.KTActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hospital.activitydoc.R;

/**
 * Shows one examination from the extras InspectionListDetailAdapter puts in: findings
 * (EXAMINE_SHOW), conclusion (EXAMINE_RESULT) and who ordered it where and when. SEND_TIME may be
 * absent.
 */
public class HealthArchivesInspectionResultActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inspection_result);
		((TextView) findViewById(R.id.head_title)).setText("检查报告");
		findViewById(R.id.head_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Intent in = getIntent();
		// The null check leaves the date line ending in an empty string when the extra was not put
		// in.
		String send_time = in.getStringExtra("SEND_TIME");
		((TextView) findViewById(R.id.ha_inspection_name_tv)).setText(in.getStringExtra("EXAMINE_NAME"));
		((TextView) findViewById(R.id.ha_inspection_info_tv)).setText("医疗机构：" + in.getStringExtra("ORG_NAME")
				+ "\n科室：" + in.getStringExtra("DEPT_NAME")
				+ "\n送检医生：" + in.getStringExtra("EMP_NAME_SEND")
				+ "\n送检日期：" + (send_time == null ? "" : send_time));
		((TextView) findViewById(R.id.ha_inspection_show_tv)).setText(in.getStringExtra("EXAMINE_SHOW"));
		((TextView) findViewById(R.id.ha_inspection_result_tv)).setText(in.getStringExtra("EXAMINE_RESULT"));
	}
}
