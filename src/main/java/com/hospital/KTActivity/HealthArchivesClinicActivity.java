/*
 * Shows one visit's header and three detail lists: examinations, lab reports and medicine orders.
 * onCreate fills the header through showHead, builds one Query through getQuery, and sends it once
 * per list; the subclass for inpatient stays overrides only those two methods. Each reply carries
 * its list index in arg1. The handler uses it to append the parsed rows to the matching list and
 * adapter, in whatever order the three replies arrive.
 */
package com.hospital.KTActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.hospital.Common.HttpAsyncJsonCallBackByResponse;
import com.hospital.Common.NetUtil;
import com.hospital.Entity.AssayResponse;
import com.hospital.Entity.BaseRequest;
import com.hospital.Entity.BaseResponse;
import com.hospital.Entity.InspectionResponse;
import com.hospital.Entity.MedicineDetailResponse;
import com.hospital.activitydoc.R;
import com.hospital.adapter.AssayListDetailAdapter;
import com.hospital.adapter.InspectionListDetailAdapter;
import com.hospital.adapter.MedicineListDetailAdapter;
import com.hospital.tools.JsonTool;
import com.hospital.tools.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * One outpatient visit: its header from the extras ManagerTabClinicFragment puts in, and the
 * visit's examinations, lab reports and medicine orders, each asked by ORG_CODE, PATIENT_TYPE and
 * PATIENT_CODE. HealthArchivesHospitalActivity shows an inpatient stay the same way.
 */
public class HealthArchivesClinicActivity extends Activity {
	// 检查、化验、用药：服务代码、结果类型、列表、适配器按同一下标对应
	private static final String[] CODES = {"C01.03.04.00", "C01.04.04.00", "C01.05.04.00"};
	private static final Class<?>[] TYPES = {InspectionResponse.class, AssayResponse.class, MedicineDetailResponse.class};
	private final List<InspectionResponse> inspections = new ArrayList<InspectionResponse>();
	private final List<AssayResponse> assays = new ArrayList<AssayResponse>();
	private final List<MedicineDetailResponse> medicines = new ArrayList<MedicineDetailResponse>();
	/**
	 * Holds the very list objects the adapters were given, so adding through lists[i] is what
	 * adapters[i] then displays.
	 */
	@SuppressWarnings("rawtypes")
	private final List[] lists = {inspections, assays, medicines};
	private BaseAdapter[] adapters;
	private TextView[] empty_tvs;
	/**
	 * Protected so that a subclass's showHead can set the title and the header text.
	 */
	protected TextView head_title, ha_org_tv, ha_info_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_archives_detail);
		findViewById(R.id.head_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		head_title = (TextView) findViewById(R.id.head_title);
		ha_org_tv = (TextView) findViewById(R.id.ha_org_tv);
		ha_info_tv = (TextView) findViewById(R.id.ha_info_tv);
		showHead(getIntent());

		// Built after showHead in the same index order as CODES; swapping two entries would hand
		// one adapter the rows of another type.
		adapters = new BaseAdapter[]{
				new InspectionListDetailAdapter(this, R.layout.inspection_list_item, inspections),
				new AssayListDetailAdapter(this, R.layout.assay_list_item, assays),
				new MedicineListDetailAdapter(this, R.layout.medicine_list_item, medicines)};
		int[] lv_ids = {R.id.ha_inspection_lv, R.id.ha_assay_lv, R.id.ha_medicine_lv};
		int[] empty_ids = {R.id.ha_inspection_empty_tv, R.id.ha_assay_empty_tv, R.id.ha_medicine_empty_tv};
		empty_tvs = new TextView[3];
		// One Query serves all three requests; sub only reads it to build the JSON text.
		Query q = getQuery(getIntent());
		for (int i = 0; i < 3; i++) {
			ListView lv = (ListView) findViewById(lv_ids[i]);
			empty_tvs[i] = (TextView) findViewById(empty_ids[i]);
			// The empty view stands in until the list has rows; its text is changed once a reply
			// for that index arrives.
			lv.setEmptyView(empty_tvs[i]);
			lv.setAdapter(adapters[i]);
			sub(i, q);
		}
	}

	/** 门诊抬头：医院、就诊日期、科室、医生、诊断 */
	protected void showHead(Intent in) {
		head_title.setText("门诊详情");
		ha_org_tv.setText(in.getStringExtra("ORG_NAME"));
		ha_info_tv.setText("就诊日期：" + in.getStringExtra("DIA_DATE")
				+ "\n科室：" + in.getStringExtra("DEPT_NAME") + "　医生：" + in.getStringExtra("EMP_NAME")
				+ "\n诊断：" + in.getStringExtra("DIA_NAME"));
	}

	/** 门诊的明细按门诊号查询 */
	protected Query getQuery(Intent in) {
		Query q = new Query();
		q.setORG_CODE(in.getStringExtra("ORG_CODE"));
		q.setPATIENT_TYPE("门诊");
		q.setPATIENT_CODE(in.getStringExtra("CLINIC_ID"));
		return q;
	}

	/**
	 * Sends the query of list which (0 examinations, 1 lab reports, 2 medicines). The reply's
	 * CHARGE holds an array, or a single object when there is one row.
	 */
	private void sub(final int which, Query q) {
		String json = JsonTool.complexMap2JsonM9(CODES[which], q);
		NetUtil.SoapWsProcessRunnableByJsonByResponse(json, new HttpAsyncJsonCallBackByResponse() {
			@Override
			public void onSuccess(String retjson, BaseResponse baseResponse) {
				Message msg = handler.obtainMessage();
				// Carries the list index through the message so the handler knows which list,
				// adapter and empty view the reply is for.
				msg.arg1 = which;
				msg.obj = baseResponse;
				if (baseResponse.getRet_code().equals("2001") || baseResponse.getRet_code().equals("1001")) {
					msg.what = 2001;
				} else if (!baseResponse.getRet_code().equals("0")) {
					msg.what = 2;
				} else {
					msg.what = 1;
					// Parsed on the callback's side, so the handler only adds ready rows.
					msg.obj = chargeRows(JsonTool.getResponseJson(retjson), TYPES[which]);
				}
				handler.sendMessage(msg);
			}

			@Override
			public void onFailure() {
				// The failure message also carries the index in arg1, so that list's empty view is
				// still updated.
				handler.sendMessage(handler.obtainMessage(1002, which, 0));
			}
		});
	}

	/** The rows under CHARGE: an array, or a single object when there is one row; none without CHARGE. */
	static <T> List<T> chargeRows(JSONObject json, Class<T> type) {
		List<T> rows = new ArrayList<T>();
		try {
			// Concatenating with an empty string turns whatever object CHARGE is into its JSON
			// text, and an absent CHARGE becomes the text null, which the null check leaves as the
			// empty list. For example, a CHARGE of [{...},{...}] gives two rows, while a lone
			// {...} makes parseArray throw and the catch returns it as one row.
			JSONArray chargeArray = JSON.parseArray("" + json.get("CHARGE"));
			if (chargeArray != null) {
				// Writing the array back to text and parsing it again yields objects of the
				// requested type instead of generic JSONObjects.
				rows = JSON.parseArray(chargeArray.toJSONString(), type);
			}
		} catch (JSONException ex) {
			rows.add(JSON.parseObject("" + json.get("CHARGE"), type));
		}
		return rows;
	}

	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					// This add is unchecked: the rows were parsed with TYPES[arg1], so they match
					// the element type of lists[arg1] only while both arrays keep the same order.
					lists[msg.arg1].addAll((List<?>) msg.obj);
					adapters[msg.arg1].notifyDataSetChanged();
					break;
				case 2:
					Toast.makeText(HealthArchivesClinicActivity.this, ((BaseResponse) msg.obj).getRet_info(), Toast.LENGTH_LONG).show();
					break;
				case 1002://服务器异常
					Toast.makeText(HealthArchivesClinicActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
					break;
				case 2001: //重新登陆
					Util.LogoutListener(HealthArchivesClinicActivity.this);
					// Returning here skips the empty-view update below, which only the success,
					// error and failure cases reach. For example, a failed medicine query (1002,
					// arg1 2) shows a toast and then sets empty_tvs[2].
					return;
				default:
					return;
			}
			// 已有答复：列表为空时不再显示"加载中…"
			empty_tvs[msg.arg1].setText("暂无数据");
		}
	};

	/**
	 * Body of the C01 detail queries, under "resquest". The getters carry @JSONField, as in
	 * Clinic, so that fastjson writes the upper-case keys (a plain getORG_CODE is written as
	 * "oRG_CODE"). Unset fields are left out.
	 */
	public static class Query implements BaseRequest {
		private String ORG_CODE;
		private String PATIENT_TYPE;
		private String PATIENT_CODE;
		/**
		 * Set only by the lab report screen; the visit lists leave it null.
		 */
		private String REPORT_NO;

		@JSONField(name = "ORG_CODE")
		public String getORG_CODE() {
			return ORG_CODE;
		}

		public void setORG_CODE(String oRG_CODE) {
			ORG_CODE = oRG_CODE;
		}

		@JSONField(name = "PATIENT_TYPE")
		public String getPATIENT_TYPE() {
			return PATIENT_TYPE;
		}

		public void setPATIENT_TYPE(String pATIENT_TYPE) {
			PATIENT_TYPE = pATIENT_TYPE;
		}

		@JSONField(name = "PATIENT_CODE")
		public String getPATIENT_CODE() {
			return PATIENT_CODE;
		}

		public void setPATIENT_CODE(String pATIENT_CODE) {
			PATIENT_CODE = pATIENT_CODE;
		}

		@JSONField(name = "REPORT_NO")
		public String getREPORT_NO() {
			return REPORT_NO;
		}

		public void setREPORT_NO(String rEPORT_NO) {
			REPORT_NO = rEPORT_NO;
		}
	}
}
