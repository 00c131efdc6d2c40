/*
 * Shows one lab report. onCreate reads the organisation name, code and report number from the
 * intent, and sub sends one query built from them. The network callback turns the reply into a
 * Message for the main-thread handler. On success the callback has already parsed the header and
 * the result rows, so handleMessage only fills the header text and appends the rows to the list
 * the adapter shows. Error replies, request failures and expired logins each become a different
 * message code.
 */
package com.hospital.KTActivity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.hospital.Common.HttpAsyncJsonCallBackByResponse;
import com.hospital.Common.NetUtil;
import com.hospital.Entity.AssayDetailResponse;
import com.hospital.Entity.AssayReportResponse;
import com.hospital.Entity.BaseResponse;
import com.hospital.activitydoc.R;
import com.hospital.adapter.AssayListDetailItemAdapter;
import com.hospital.tools.JsonTool;
import com.hospital.tools.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * One lab report, looked up under C01.04.05.00 by the organisation code and the report number
 * (extras org_code and queryvalue from AssayListDetailAdapter). The reply object holds the report
 * header, and its result lines under CHARGE.
 */
public class HealthArchivesAssayResultActivity extends Activity {
	/**
	 * The adapter holds this same list, so appending to it and calling notifyDataSetChanged is how
	 * the rows appear.
	 */
	private final List<AssayDetailResponse> details = new ArrayList<AssayDetailResponse>();
	private AssayListDetailItemAdapter adapter;
	private TextView ha_report_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assay_result);
		((TextView) findViewById(R.id.head_title)).setText("化验报告");
		findViewById(R.id.head_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.ha_report_org_tv)).setText(getIntent().getStringExtra("org_name"));
		ha_report_tv = (TextView) findViewById(R.id.ha_report_tv);
		adapter = new AssayListDetailItemAdapter(this, R.layout.assay_detail_item, details);
		((ListView) findViewById(R.id.ha_report_lv)).setAdapter(adapter);

		// The Query type of the visit screen is reused here; only ORG_CODE and REPORT_NO are set.
		HealthArchivesClinicActivity.Query q = new HealthArchivesClinicActivity.Query();
		q.setORG_CODE(getIntent().getStringExtra("org_code"));
		q.setREPORT_NO(getIntent().getStringExtra("queryvalue"));
		sub(q);
	}

	private void sub(HealthArchivesClinicActivity.Query q) {
		String json = JsonTool.complexMap2JsonM9("C01.04.05.00", q);
		NetUtil.SoapWsProcessRunnableByJsonByResponse(json, new HttpAsyncJsonCallBackByResponse() {
			@Override
			public void onSuccess(String retjson, BaseResponse baseResponse) {
				Message msg = handler.obtainMessage();
				msg.obj = baseResponse;
				// Ret code 2001 or 1001 means the login must be renewed, any other non-zero code
				// is shown as the server's ret_info, and 0 is success; for example, a code of 3
				// becomes a what of 2 and a toast.
				if (baseResponse.getRet_code().equals("2001") || baseResponse.getRet_code().equals("1001")) {
					msg.what = 2001;
				} else if (!baseResponse.getRet_code().equals("0")) {
					msg.what = 2;
				} else {
					// Both parts are parsed here in the callback, so the handler receives ready
					// objects: element 0 is the header and element 1 is the CHARGE rows.
					JSONObject json = JsonTool.getResponseJson(retjson);
					msg.what = 1;
					msg.obj = new Object[]{json.toJavaObject(AssayReportResponse.class),
							HealthArchivesClinicActivity.chargeRows(json, AssayDetailResponse.class)};
				}
				handler.sendMessage(msg);
			}

			@Override
			public void onFailure() {
				handler.sendEmptyMessage(1002);
			}
		});
	}

	/**
	 * The handler is created while the activity is built on the main thread, so handleMessage runs
	 * there and may touch views.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					Object[] reply = (Object[]) msg.obj;
					AssayReportResponse r = (AssayReportResponse) reply[0];
					ha_report_tv.setText("姓名：" + r.getNAME() + "　报告单号：" + r.getREPORT_NO()
							+ "\n科室：" + r.getDEPT_NAME() + "　诊断：" + r.getDIAGNOSIS_NAME()
							+ "\n送检医生：" + r.getEMP_NAME_SEND() + "　送检时间：" + r.getSEND_TIME()
							+ "\n报告时间：" + r.getREPORT_TIME()
							+ "\n标本：" + r.getSPECIMEN_TYPE() + "　描述：" + r.getDESCRIBE());
					// Rows are appended rather than replaced; because sub runs once per onCreate,
					// the list starts empty.
					details.addAll((List<AssayDetailResponse>) reply[1]);
					adapter.notifyDataSetChanged();
					break;
				case 2:
					Toast.makeText(HealthArchivesAssayResultActivity.this, ((BaseResponse) msg.obj).getRet_info(), Toast.LENGTH_LONG).show();
					break;
				case 1002://服务器异常
					Toast.makeText(HealthArchivesAssayResultActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
					break;
				case 2001: //重新登陆
					Util.LogoutListener(HealthArchivesAssayResultActivity.this);
					break;
				default:
					break;
			}
		}
	};
}
