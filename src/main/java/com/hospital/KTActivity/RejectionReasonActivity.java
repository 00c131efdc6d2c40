/*
 * Lets the doctor type a reason and reject a pre-sign request. The commit button builds an
 * AggreReject from the stored doctor id and access token, the "preSignId" extra and the typed
 * reason, then sends it as request ES0012. The reply is turned into a Message: success shows a
 * toast, opens SignManagerActivity and closes this screen; any other non-session code shows a
 * failure toast; codes 2001 and 1001 trigger the logout listener.
 */
package com.hospital.KTActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hospital.Common.HttpAsyncJsonCallBackByResponse;
import com.hospital.Common.NetUtil;
import com.hospital.Entity.AggreReject;
import com.hospital.Entity.BaseResponse;
import com.hospital.activitydoc.R;
import com.hospital.tools.AppContext;
import com.hospital.tools.JsonTool;
import com.hospital.tools.Util;

public class RejectionReasonActivity extends Activity {
	private TextView commit_tv;
	private EditText reason_et;
	private LinearLayout head_back;
	private TextView head_title, tv_back;

	private String mPreSignId;

	/**
	 * A single request object, reused and overwritten on each commit, so repeated taps send the
	 * latest reason.
	 */
	private AggreReject mAggreReject = new AggreReject();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rejection_reason);
		head_back = (LinearLayout) findViewById(R.id.head_back);
		head_title = (TextView) findViewById(R.id.head_title);
		tv_back = (TextView) findViewById(R.id.tv_back);
		head_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		commit_tv = (TextView) findViewById(R.id.commit_tv);
		commit_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The reason is read at click time, after onCreate has assigned reason_et.
				sub(buildRejectRequest());
			}
		});
		reason_et = (EditText) findViewById(R.id.reason_et);
		// May be null if the caller omitted the extra; it is sent unchanged.
		mPreSignId = getIntent().getStringExtra("preSignId");

	}

	private void sub(AggreReject aggreReject) {
		String json = JsonTool.complexMap2JsonM9ByRequest("ES0012",
				aggreReject);
		NetUtil.SoapWsProcessRunnableByJsonByResponse(json,
				new HttpAsyncJsonCallBackByResponse() {

					@Override
					public void onSuccess(String retjson,
							BaseResponse baseResponse) {
						Message msg = new Message();
						// Both 2001 and 1001 are mapped to what 2001, which logs the user out.
						if (baseResponse.getRet_code().equals("2001")
								|| baseResponse.getRet_code().equals("1001")) {
							msg.what = 2001;
							handler.sendMessage(msg);
						} else {
							// Starts as success (1) and is downgraded to failure (2) for any
							// ret_code other than "0".
							msg.what = 1;
							msg.obj = baseResponse;
							if (!"0".equals(baseResponse.getRet_code())) {
								msg.what = 2;
							}
							handler.sendMessage(msg);
						}
					}

					// A transport failure does nothing: no toast, and the user stays on this
					// screen.
					@Override
					public void onFailure() {

					}
				});

	}

	/**
	 * Suppresses the lint warning about a non-static Handler subclass that holds a reference to
	 * the activity.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				AppContext.showToast("拒绝成功");
				Intent intent = new Intent(RejectionReasonActivity.this,
						SignManagerActivity.class);
				startActivity(intent);
				// Finishing after starting SignManagerActivity removes this screen from the back
				// stack.
				finish();
				break;
			case 2:
				AppContext.showToast("拒绝失败");
				break;
			case 2001:
				Util.LogoutListener(RejectionReasonActivity.this);
				break;

			}
		}
	};

	private AggreReject buildRejectRequest() {
		mAggreReject.setDoctor_id(AppContext.getInstance().getProperty(
				"user.doctor_id"));
		mAggreReject.setAccess_token(AppContext.getInstance().getProperty(
				"user.access_token"));
		mAggreReject.setPre_sign_id(mPreSignId);
		// The fixed value "1" is sent on every submit from this screen.
		mAggreReject.setIs_agree("1");
		// The empty-string concatenation turns the Editable into a String; blank input sends an
		// empty reason.
		mAggreReject.setReason("" + reason_et.getText());
		return mAggreReject;
	}

}
