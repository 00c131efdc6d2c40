/*
 * Shows the signed-in doctor's profile figures, each read as a string from AppContext properties,
 * and links to the settings, account, reply and evaluation screens. The two rate values lose their
 * fractional part before a percent sign is added; the other figures are shown as stored.
 */
package com.hospital.KTActivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hospital.activitydoc.R;
import com.hospital.tools.AppContext;

public class DoctorUserCenterActivity extends Activity {

	private TextView value_01_tv;
	private TextView value_02_tv;
	private TextView value_03_tv;
	private TextView value_04_tv;
	private TextView my_pj_num;
	private TextView my_answer_num;
	private TextView doctor_name_tv;

	private TextView user_set_tv;
	private TextView basicinfo_tv;

	private TextView message_tv;

	private LinearLayout my_answer_ll;
	private LinearLayout my_pj_ll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_user_center);

		value_01_tv = (TextView) findViewById(R.id.value_01_tv);
		value_02_tv = (TextView) findViewById(R.id.value_02_tv);
		value_03_tv = (TextView) findViewById(R.id.value_03_tv);
		value_04_tv = (TextView) findViewById(R.id.value_04_tv);

		value_01_tv.setText(AppContext.getInstance().getProperty(
				"user.reg_num"));
		value_02_tv.setText(AppContext.getInstance().getProperty(
				"user.signed_num"));
		String reply_adopted_rate = AppContext.getInstance().getProperty(
				"user.reply_adopted_rate");
		int index_reply_adopted_rate = reply_adopted_rate.indexOf(".");
		// 去掉小数部分
		if (index_reply_adopted_rate >= 0) {
			reply_adopted_rate = reply_adopted_rate.substring(0,
					index_reply_adopted_rate);
		}
		value_03_tv.setText(reply_adopted_rate + "%");
		String hp_rate = AppContext.getInstance().getProperty(
				"user.hp_rate");
		int index_hp_rate = hp_rate.indexOf(".");
		// Same truncation as the adoption rate, so "4.0" shows as "4%".
		if (index_hp_rate >= 0) {
			hp_rate = hp_rate.substring(0, index_hp_rate);
		}
		value_04_tv.setText(hp_rate + "%");

		my_pj_num = (TextView) findViewById(R.id.my_pj_num);
		my_answer_num = (TextView) findViewById(R.id.my_answer_num);
		doctor_name_tv = (TextView) findViewById(R.id.doctor_name_tv);

		my_pj_num.setText(AppContext.getInstance().getProperty(
				"user.pj_count"));
		my_answer_num.setText(AppContext.getInstance().getProperty(
				"user.my_reply_num"));
		doctor_name_tv.setText(AppContext.getInstance().getProperty(
				"user.doctor_name"));

		user_set_tv = (TextView) findViewById(R.id.user_set_tv);
		basicinfo_tv = (TextView) findViewById(R.id.basicinfo_tv);
		Drawable settingsIcon = getResources().getDrawable(
				R.drawable.system_settting);
		// setCompoundDrawables uses the drawable's bounds as given, so without these bounds the
		// icon has no size; 60 is in raw pixels, not scaled for screen density.
		settingsIcon.setBounds(0, 0, 60, 60);
		user_set_tv.setCompoundDrawables(settingsIcon, null, null, null);
		Drawable accountIcon = getResources().getDrawable(
				R.drawable.account_manager);
		accountIcon.setBounds(0, 0, 60, 60);
		basicinfo_tv.setCompoundDrawables(accountIcon, null, null, null);

		user_set_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DoctorUserCenterActivity.this,
						SystemSettingActivity.class);
				startActivity(intent);

			}
		});
		basicinfo_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DoctorUserCenterActivity.this,
						AccountManagerActivity.class);
				startActivity(intent);
			}
		});
		my_answer_ll = (LinearLayout) findViewById(R.id.my_answer_ll);
		my_pj_ll = (LinearLayout) findViewById(R.id.my_pj_ll);

		my_answer_ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DoctorUserCenterActivity.this,
						MyReplyActivity.class);
				startActivity(intent);
			}
		});
		my_pj_ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DoctorUserCenterActivity.this,
						OrderAndEvaluateActivity.class);
				// setFlags replaces any flags already on the intent with this value instead of
				// adding to them.
				intent.setFlags(1);
				startActivity(intent);
			}
		});
	}
}
