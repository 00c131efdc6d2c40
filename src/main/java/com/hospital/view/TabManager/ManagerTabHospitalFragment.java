/*
 * Loads and shows the hospital records for the person whose name and ID card arrive in the host
 * activity's intent, and lets the user narrow the request with a filter panel of check images. sub
 * turns a Hospital request into JSON and sends it through NetUtil. Its callback parses the reply's
 * CHARGE field into HospitalResponse objects and posts a coded Message to handler. The handler
 * copies the rows into hospitalRows, which the adapter shares, and switches the EmptyLayout state.
 * Confirming the filter stores it in mFilter and sets mFlag to 2, so later pull-up loads resend
 * that same filter. Tapping a row opens HealthArchivesHospitalActivity with that row's codes.
 * onCreateView must run before onResume, because onResume uses shaixuan.
 */
package com.hospital.view.TabManager;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hospital.Common.HttpAsyncJsonCallBackByResponse;
import com.hospital.Common.NetUtil;
import com.hospital.Entity.BaseResponse;
import com.hospital.Entity.Hospital;
import com.hospital.Entity.HospitalResponse;
import com.hospital.KTActivity.HealthArchivesHospitalActivity;
import com.hospital.activitydoc.R;
import com.hospital.adapter.HealthArchivesHospitalAdapter;
import com.hospital.tools.JsonTool;
import com.hospital.tools.Util;
import com.hospital.view.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

public class ManagerTabHospitalFragment extends Fragment {

	private View view;// 视图层
	private Context mContext;// 全局的上下文
	private TextView shaixuan;// 筛选按钮
	private LinearLayout select_jian_ll;// 体检
	private LinearLayout select_hua_ll;// 化验
	private LinearLayout select_chu_ll;// 出院
	private ImageView select_confrim;// 确定
	private ImageView select_all;// 全选
	private ImageView select_jian_iv;
	private ImageView select_hua_iv;
	private ImageView select_chu_iv;
	private PullToRefreshListView health_archives_lv;// 可刷新的listview

	private HealthArchivesHospitalAdapter healthArchivesHospitalAdapter;// 适配器
	/**
	 * Scratch list filled by the network callback: onSuccess clears it, then either replaces it
	 * with the parsed array or adds the single parsed object. It is passed in the Message, and the
	 * handler copies it into hospitalRows.
	 */
	private List<HospitalResponse> hospitals = new ArrayList<HospitalResponse>();
	private EmptyLayout mError_layout;
	/**
	 * Only the confirm button assigns it, always to 2, and nothing here sets it back to 1. The
	 * pull-up load checks it to choose between mFilter and a fresh unfiltered request.
	 */
	private int mFlag = 1; // 这个变量的值来控制是什么筛选, 默认没筛选
	/**
	 * Null until the first confirm. It is assigned in the same click that sets mFlag to 2, so the
	 * pull-up path never sends a null filter.
	 */
	private Hospital mFilter; // 确定的筛选条件
	private ListView actualListView;

	/**
	 * The adapter shows this same list, so changes to hospitalRows plus notifyDataSetChanged are enough to
	 * redraw.
	 */
	private List<HospitalResponse> hospitalRows = new ArrayList<HospitalResponse>();
	/**
	 * Network callbacks post here so that view and toast work happens on the thread that created
	 * this handler. Codes: 1 list loaded, 2 error with its text, 3 no list in reply, 1002
	 * service error, 2001 log out.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// After the fragment is detached there is no activity for toasts or logout, so late
			// replies are dropped.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case 1:
				// For what 1, sub always puts the parsed HospitalResponse list in obj.
				List<HospitalResponse> mhospitalR = (List<HospitalResponse>) msg.obj;

				// Every list reply replaces the previous list.
				hospitalRows.clear();
				hospitalRows.addAll(mhospitalR);
				try {
					mError_layout.setErrorType(EmptyLayout.HIDE_LAYOUT);
					healthArchivesHospitalAdapter.notifyDataSetChanged();

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2:
				mError_layout.setErrorType(EmptyLayout.NETWORK_ERROR);
				// For what 2, obj is the BaseResponse built in onFailure, carrying the text to
				// show.
				BaseResponse baseResponse = (BaseResponse) msg.obj;
				Toast.makeText(mContext, baseResponse.getRet_info(), Toast.LENGTH_LONG).show();
				break;
			case 3:
				mError_layout.setErrorType(EmptyLayout.NODATA);
				break;
			case 1002:

				Toast.makeText(getActivity(), R.string.service_error, Toast.LENGTH_SHORT).show();
				break;
			case 2001:
				Util.LogoutListener(getActivity());
				break;
			}
		}
	};

	@Override
	public void onResume() {
		// Binds the activity-level filter button again on each resume, so its click opens this
		// fragment's panel. shaixuan must already have been set by onCreateView.
		shaixuan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showShaiXuan(true);
			}
		});
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.health_archives_hospital, container, false);
		// 初始化资源
		health_archives_lv = (PullToRefreshListView) view.findViewById(R.id.health_archives_lv);
		// Looked up in the activity, not in this fragment's view, because the button sits outside
		// this layout.
		shaixuan = (TextView) getActivity().findViewById(R.id.shaixuan);
		select_confrim = (ImageView) view.findViewById(R.id.select_confrim);
		select_all = (ImageView) view.findViewById(R.id.select_all);
		select_jian_iv = (ImageView) view.findViewById(R.id.select_jian_iv);
		select_hua_iv = (ImageView) view.findViewById(R.id.select_hua_iv);
		select_chu_iv = (ImageView) view.findViewById(R.id.select_chu_iv);
		mContext = getActivity();
		// 构建按钮的监听器
		shaixuan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showShaiXuan(true);
			}
		});

		select_confrim.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Set before sending, so any later pull-up reuses this filter instead of building
				// an unfiltered request.
				mFlag = 2;
				showShaiXuan(false);
				Hospital h = buildHospitalRequest();
				// Selection is known only by comparing the image's constant state with
				// select_check's. For example, if jian is checked and hua is not, EXAM_FLAG
				// becomes "1" and ASS_FLAG stays unset.
				if (select_jian_iv.getDrawable().getConstantState()
						.equals(getResources().getDrawable(R.drawable.select_check).getConstantState())) {

					h.setEXAM_FLAG("1");
				}
				if (select_hua_iv.getDrawable().getConstantState()
						.equals(getResources().getDrawable(R.drawable.select_check).getConstantState())) {

					h.setASS_FLAG("1");
				}
				sub(mFilter = h);
			}
		});

		select_all.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks all three boxes. The button then stays grey and disabled until one box is
				// unchecked again.
				selectAll(true);
				select_all.setImageResource(R.drawable.select_all_gray);
				select_all.setEnabled(false);
			}
		});
		// 检验下面列表的监听器
		select_jian_iv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 获取原先图片的状态
				if (select_jian_iv.getDrawable().getConstantState()
						.equals(getResources().getDrawable(R.drawable.select_uncheck).getConstantState())) {

					select_jian_iv.setImageResource(R.drawable.select_check);
					monitorIfSelectAll();
				} else {

					select_all.setImageResource(R.drawable.select_all_blue);
					select_all.setEnabled(true);
					select_jian_iv.setImageResource(R.drawable.select_uncheck);
				}
			}
		});

		// 化验下面列表的监听器
		select_hua_iv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (select_hua_iv.getDrawable().getConstantState()
						.equals(getResources().getDrawable(R.drawable.select_uncheck).getConstantState())) {

					select_hua_iv.setImageResource(R.drawable.select_check);
					monitorIfSelectAll();
				} else {

					select_all.setImageResource(R.drawable.select_all_blue);
					select_all.setEnabled(true);
					select_hua_iv.setImageResource(R.drawable.select_uncheck);
				}
			}
		});

		// 只允许上拉加载
		health_archives_lv.setMode(Mode.PULL_FROM_END);
		// With PULL_FROM_END set, onPullUpToRefresh is the only reload path the user can trigger.
		health_archives_lv.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				new PullingDownRefresh().execute();

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

				new PullingUpRefresh().execute();

			}
		});

		actualListView = health_archives_lv.getRefreshableView();
		actualListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Click操作
				ListView listView = (ListView) parent;
				// Reads the row through the list view's own lookup rather than indexing
				// hospitalRows directly.
				HospitalResponse cr = (HospitalResponse) listView.getItemAtPosition(position);

				Intent intent = new Intent(mContext, HealthArchivesHospitalActivity.class);
				intent.putExtra("hospital_name", cr.getORG_NAME());
				intent.putExtra("ORG_CODE", cr.getORG_CODE());
				intent.putExtra("PATIENT_CODE", cr.getPATIENT_CODE());
				startActivity(intent);
			}
		});

		mError_layout = (EmptyLayout) view.findViewById(R.id.error_layout);
		// Tapping the empty or error layout retries with a fresh unfiltered request, not with
		// mFilter.
		mError_layout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				sub(buildHospitalRequest());
			}
		});

		// The adapter is created before the first sub call, because handler case 1 calls
		// notifyDataSetChanged on it.
		healthArchivesHospitalAdapter = new HealthArchivesHospitalAdapter(mContext,
				R.layout.health_archives_hospital_item, hospitalRows);
		actualListView.setAdapter(healthArchivesHospitalAdapter);
		sub(buildHospitalRequest());
		return view;
	}

	/*
	 * 请求医院列表接口
	 */

	private void sub(Hospital c) {
		// Every request uses this call code, built from a Hospital that starts from buildHospitalRequest.
		String json = JsonTool.complexMap2JsonM9("C01.01.04.00", c);
		NetUtil.SoapWsProcessRunnableByJsonByResponse(json, new HttpAsyncJsonCallBackByResponse() {

			@Override
			public void onSuccess(String retjson, final BaseResponse baseResponse) {

				// Emptied first so that the single-object path below leaves exactly one entry.
				hospitals.clear();

				Message msg = handler.obtainMessage();
				msg.obj = baseResponse;
				// Ret codes "2001" and "1001" trigger logout, while "9995" and "1002" show the
				// service error. Both return before the body is parsed. For example, ret_code
				// "1001" posts what 2001 with the BaseResponse.
				if (baseResponse.getRet_code().equals("2001") || baseResponse.getRet_code().equals("1001")) {
					msg.what = 2001;
					handler.sendMessage(msg);
					return;
				} else if (baseResponse.getRet_code().equals("9995") || baseResponse.getRet_code().equals("1002")) {
					msg.what = 1002;
					handler.sendMessage(msg);
					return;
				}
				JSONObject json = JsonTool.getResponseJson(retjson);
				try {
					JSONArray chargeArray = JSON.parseArray(json.get("CHARGE") + "");
					// A null array means the reply has no list, so the no-data layout is shown.
					if (chargeArray == null) {
						msg.what = 3;
						handler.sendMessage(msg);
						return;
					}
					hospitals = JSON.parseArray(chargeArray.toJSONString(), HospitalResponse.class);
					msg.obj = hospitals;
					msg.what = 1;
				} catch (JSONException e) {
					// CHARGE 只有一条时返回的是对象而不是数组
					HospitalResponse ar = JSON.parseObject(JSON.parseObject(json.get("CHARGE") + "").toJSONString(),
							HospitalResponse.class);
					hospitals.add(ar);
					msg.what = 1;
					msg.obj = hospitals;
				} catch (Exception e) {
				}
				// Both parse paths above set what to 1 with the hospitals list as obj before this
				// send.
				handler.sendMessage(msg);
			}

			@Override
			public void onFailure() {
				// Builds a BaseResponse only to carry the message text for handler case 2.
				BaseResponse failed = new BaseResponse();
				failed.setRet_info("网络连接失败！");
				handler.obtainMessage(2, failed).sendToTarget();
			}

		});

	}

	/*
	 * 显示筛选框
	 */
	private void showShaiXuan(Boolean flag) {
		// While the panel is visible, the list is disabled so its rows cannot be tapped behind it.
		// INVISIBLE keeps the panel's space in the layout.
		if (flag) {
			view.findViewById(R.id.shaixuan_include).setVisibility(View.VISIBLE);
			actualListView.setEnabled(false);
		} else {
			view.findViewById(R.id.shaixuan_include).setVisibility(View.INVISIBLE);
			actualListView.setEnabled(true);
		}
	}

	/*
	 * 全选
	 */
	private void selectAll(Boolean flag) {
		// Passing false changes nothing.
		if (flag) {
			select_jian_iv.setImageResource(R.drawable.select_check);
			select_hua_iv.setImageResource(R.drawable.select_check);
			select_chu_iv.setImageResource(R.drawable.select_check);
		}
	}

	/*
	 * 三个选择框都选中时，全选按钮置灰并禁用
	 */
	private void monitorIfSelectAll() {
		// Greys out and disables select-all only when all three images equal select_check.
		// Otherwise the button is left as it is.
		if (select_jian_iv.getDrawable().getConstantState()
				.equals(getResources().getDrawable(R.drawable.select_check).getConstantState())
				&& select_hua_iv.getDrawable().getConstantState()
						.equals(getResources().getDrawable(R.drawable.select_check).getConstantState())
				&& select_chu_iv.getDrawable().getConstantState()
						.equals(getResources().getDrawable(R.drawable.select_check).getConstantState())) {
			select_all.setImageResource(R.drawable.select_all_gray);
			select_all.setEnabled(false);
		}
	}

	/*
	 * 创建一个测试数据
	 */
	private Hospital buildHospitalRequest() {
		// Each call returns a new object, so the filter flags set on one request never carry over
		// to the next.
		Hospital h = new Hospital();
		Intent intent = getActivity().getIntent();
		h.setNAME(intent.getStringExtra("user_name"));
		h.setIDCARD(intent.getStringExtra("user_idcard"));
		h.setPINDEX("0");
		h.setPSIZE("999");
		return h;
	}

	/*
	 * 上拉的异步刷新
	 */
	private class PullingUpRefresh extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			// The background step does no work. All the loading happens in onPostExecute on the UI
			// thread.
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// Runs on the UI thread after an empty background step. onRefreshComplete hides the
			// indicator right away, before the reply to sub arrives. A confirmed filter is kept.
			sub(mFlag == 2 ? mFilter : buildHospitalRequest());
			healthArchivesHospitalAdapter.notifyDataSetChanged();
			health_archives_lv.onRefreshComplete();
			super.onPostExecute(result);
		}

	}

	/*
	 * 下拉的异步刷新
	 */
	private class PullingDownRefresh extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {

			super.onPostExecute(result);
		}

	}
}
