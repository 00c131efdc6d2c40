/*
 * Shows the signed-in doctor's name, ID card number, phone, hospital and department, read once in
 * onCreate from AppContext properties whose keys start with "user.", and offers a back control
 * that closes the screen.
 */
package com.hospital.KTActivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hospital.activitydoc.R;
import com.hospital.tools.AppContext;

public class UsercenterBasicInfoActivity extends Activity {
private LinearLayout head_back;// 返回键
private TextView head_title;// 标题
private TextView tv_back;
private EditText username_tv,idcard_tv,phone_tv,hospital_name_et,department_name_et;
private TextView edit_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userbasicinfo);
		
		head_back = (LinearLayout) findViewById(R.id.head_back);
		head_title = (TextView) findViewById(R.id.head_title);
		tv_back = (TextView) findViewById(R.id.tv_back);
		
		// These EditTexts are filled only in onCreate, and the activity has no onResume, so they
		// do not refresh while the screen stays in the back stack.
		username_tv = (EditText) findViewById(R.id.username_tv);
		idcard_tv = (EditText) findViewById(R.id.idcard_tv);
		phone_tv = (EditText) findViewById(R.id.phone_tv);
		hospital_name_et = (EditText) findViewById(R.id.hospital_name_et);
		department_name_et = (EditText) findViewById(R.id.department_name_et);

		head_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		
		// String.valueOf turns a missing property into the text "null" rather than leaving the
		// field empty.
		username_tv.setText(String.valueOf(AppContext.getInstance().getProperty("user.doctor_name")));
		idcard_tv.setText(String.valueOf(AppContext.getInstance().getProperty("user.idcard")));
		phone_tv.setText(String.valueOf(AppContext.getInstance().getProperty("user.phone")));
		hospital_name_et.setText(String.valueOf(AppContext.getInstance().getProperty("user.hospital_name")));
		department_name_et.setText(String.valueOf(AppContext.getInstance().getProperty("user.department_name")));

		
	}

}
