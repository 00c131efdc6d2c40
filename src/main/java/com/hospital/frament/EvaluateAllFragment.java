/*
 * Shows the current doctor's evaluations in a pull-to-refresh list that asks the PJ0003 service
 * for 20 rows per page. Each request goes through sub, whose callback parses the reply and posts a
 * coded Message to handle. The handler then appends to the shared evaluations list that backs the
 * adapter and switches the EmptyLayout state. onResume and a tap on the error layout reload page 1
 * with sendMsgBySearchFlag set, so the callback drops the old rows first. Scrolling to the bottom
 * and stopping requests the next page, with isloaded blocking overlapping requests.
 */
package com.hospital.frament;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hospital.Common.HttpAsyncJsonCallBackByResponse;
import com.hospital.Common.NetUtil;
import com.hospital.Entity.BaseResponse;
import com.hospital.Entity.DocEvaluate;
import com.hospital.Entity.DocEvaluateResponse;
import com.hospital.activitydoc.R;
import com.hospital.adapter.DoctorEvaluateListAdapter;
import com.hospital.tools.AppContext;
import com.hospital.tools.JsonTool;
import com.hospital.tools.Util;
import com.hospital.view.EmptyLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class EvaluateAllFragment extends Fragment implements
		AbsListView.OnScrollListener {

	private static final String TAG = EvaluateAllFragment.class.getSimpleName();

	private PullToRefreshListView order_evaall_lv;
	/**
	 * The list the adapter displays; the callback clears it on a reload and the handler appends
	 * each page to it.
	 */
	private List<DocEvaluateResponse> evaluations = new ArrayList<DocEvaluateResponse>();
	private ListView actualListView;
	private int lastItem;
	private Context mContext;
	/**
	 * Holds the rows parsed from one reply and is sent as msg.obj; it is cleared or replaced on
	 * every callback.
	 */
	private List<DocEvaluateResponse> docEvaluateResponses = new ArrayList<DocEvaluateResponse>();
	private DoctorEvaluateListAdapter doctorEvaluateAdapter;
	/**
	 * Every message clears sendMsgBySearchFlag, so later pages append instead of replacing. It
	 * also sets isloaded so another page may be requested. Codes: 1 rows, 2 parse failure or error
	 * reply, 3 no data, 1002 service or network error, 2001 logout.
	 */
	public Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The message can arrive after the fragment has left its activity; Toasts and logout
			// need one, so the message is dropped.
			if (getActivity() == null) {
				return;
			}
			if (sendMsgBySearchFlag) {
				sendMsgBySearchFlag = false;
			}
			isloaded = true;
			switch (msg.what) {
			case 1: {
				List<DocEvaluateResponse> responsesList = (List<DocEvaluateResponse>) msg.obj;
				evaluations.addAll(responsesList);

				if (evaluations.size() > 0) {
					// Example: after pages of 20 and 5 rows the total is 25, and 25 % 20 = 5, so
					// the footer is removed; with exactly 40 rows the footer stays and another
					// page may be fetched.
					if (evaluations.size() % 20 != 0) { //隐藏
						setFooterViewFinished();
					}
					doctorEvaluateAdapter.notifyDataSetChanged();
					mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
				}
			}
			break;

			case 2: {
				mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
				// For code 2, msg.obj is the reply itself, and its ret_info text is shown.
				BaseResponse baseResponse = (BaseResponse) msg.obj;
				Toast.makeText(getActivity(), baseResponse.getRet_info(), Toast.LENGTH_LONG).show();
			}
				break;
			case 3:
				mErrorLayout.setErrorType(EmptyLayout.NODATA);
				break;
			case 1002:
				mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
				Toast.makeText(getActivity(), R.string.service_error,Toast.LENGTH_SHORT).show();
				break;
			case 2001:
				Util.LogoutListener(getActivity());
				break;
			}
		}
	};
	/**
	 * One request object is reused: firstPageRequest resets it, and scrolling raises its page
	 * index in place.
	 */
	private DocEvaluate mDocEvaluate = new DocEvaluate();
	private EmptyLayout mErrorLayout;
	/**
	 * When true, the next successful reply replaces the rows instead of appending to them.
	 */
	private boolean sendMsgBySearchFlag = true;
	/**
	 * Set once the list end is visible or the footer is removed; a next page is requested only
	 * while it is set.
	 */
	private boolean isFinish = false;
	/**
	 * True while no reply is being processed; it guards against starting a second page request.
	 */
	private boolean isloaded = true;
	private LinearLayout mFooterView;
	private TextView nodata_tv;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Without a container there is nothing to attach to, so the fragment shows no view.
		if (container == null) {
			return null;
		}
		View view = inflater.inflate(R.layout.order_listview_evaall,
				container, false);
		mContext = getActivity();
		order_evaall_lv = (PullToRefreshListView) view
				.findViewById(R.id.order_evaall_lv);
		// The adapter, footer and scroll listener belong on the inner ListView, not the
		// pull-to-refresh wrapper.
		actualListView = order_evaall_lv.getRefreshableView();
		actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() { //条目的点击事件

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long l) {

			}
		});

		mErrorLayout = (EmptyLayout) view.findViewById(R.id.error_layout);
		mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A retry starts over: page 1 replaces the rows and the layout shows loading.
				clearFinish();
				sendMsgBySearchFlag = true;
				mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
				sub(firstPageRequest());
			}
		});

		// Shares the evaluations list, so the handler's addAll shows after notifyDataSetChanged.
		doctorEvaluateAdapter = new DoctorEvaluateListAdapter(mContext,
				R.layout.order_eva_listitem, evaluations);
		actualListView.setAdapter(doctorEvaluateAdapter);
		mFooterView = (LinearLayout) inflater.inflate(R.layout.list_cell_footer, null);
		actualListView.setOnScrollListener(this);
		actualListView.addFooterView(mFooterView);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume reloads page 1 and scrolls back to the top.
		clearFinish();
		sendMsgBySearchFlag = true;
		sub(firstPageRequest());
		actualListView.setSelection(0);
	}

	/**
	 * 构建当前医生的评价查询条件，从第一页开始
	 */
	private DocEvaluate firstPageRequest() {
		// The doctor id comes from the app property "user.doctor_id", and page 1 of size 20 is
		// requested.
		mDocEvaluate.setDoctor_id(AppContext.getInstance().getProperty("user.doctor_id"));
		mDocEvaluate.setPage_index("1");
		mDocEvaluate.setPage_size("20");
		return mDocEvaluate;
	}

	/**
	 * 根据查询条件查询
	 */
	private void sub(DocEvaluate docEvaluate) {
		String json = JsonTool.complexMap2JsonM9ByRequest("PJ0003",
				docEvaluate);
		// 提交异步请求
		NetUtil.SoapWsProcessRunnableByJsonByResponse(json,
				new HttpAsyncJsonCallBackByResponse() {

					@Override
					public void onFailure() {
						handle.sendEmptyMessage(1002);
					}

					@Override
					public void onSuccess(String retjson, BaseResponse baseresponse) {
						// Marks a reply as in progress; the handler sets isloaded back to true
						// when it handles the message.
						isloaded = false;
						docEvaluateResponses.clear();
						// A reload drops the old rows here, before the handler appends the new
						// page.
						if (sendMsgBySearchFlag) {
							evaluations.clear();
						}

						Message msg = handle.obtainMessage();
						msg.what = 1;
						// Return code "2001" or "1001" skips parsing and sends the handler's
						// logout code.
						if (baseresponse.getRet_code().equals("2001") || baseresponse.getRet_code().equals("1001")) {
							msg.what = 2001;
							handle.sendMessage(msg);
						} else {
							JSONObject json = JsonTool.getResponseJson(retjson);
							// Example: current_count "0" yields code 3 (no data); "5" goes on to
							// parse the rows.
							int currentCount = Integer.parseInt(""+ json.get("current_count").toString());
							if (currentCount == 0) {
								msg.what = 3;
								handle.sendMessage(msg);
							} else {
								// Unless an eval list is parsed, the reply's message is shown.
								msg.obj = baseresponse;
								msg.what = 2;
								// Rows are parsed only when ret_code is "0"; otherwise code 2 with
								// the reply is sent.
								if (baseresponse.getRet_code().equals("0")	&& currentCount > 0) {
									json = JSON.parseObject("" + json.get("eval_list"));
									if (json != null) {
										try {
											// "eval" is read as an array. When it holds a single
											// object, parseArray throws JSONException and the next
											// catch parses that one object instead.
											JSONArray evalArray = JSON.parseArray(""+ json.get("eval"));
											docEvaluateResponses = JSON.parseArray(evalArray.toJSONString(), DocEvaluateResponse.class);
											msg.obj = docEvaluateResponses;
											msg.what = 1;
										} catch (JSONException e) {
											DocEvaluateResponse evaluation = JSON.parseObject(JSON.parseObject("" + json.get("eval")).toJSONString(),DocEvaluateResponse.class);
											docEvaluateResponses.add(evaluation);
											msg.obj = docEvaluateResponses;
											msg.what = 1;
										}
										catch (Exception e) {
											Log.e(TAG, "解析json失败", e);  //发生异常，继续反馈解析失败结果
											msg.obj = baseresponse;
											msg.what = 2;
										}
									}
								}
								handle.sendMessage(msg);
							}
						}
					}
				});
	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Uses reflection to set the support Fragment's private mChildFragmentManager to null
			// after detach; if the field is missing or cannot be written, a RuntimeException is
			// thrown.
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (doctorEvaluateAdapter != null && doctorEvaluateAdapter.getCount() != 0) {
			// Example: 25 rows gives 25 % 10 = 5, so the footer is removed; 20 rows gives 0, so
			// the next page may load.
			if (doctorEvaluateAdapter.getCount() % 10 != 0) {
				setFooterViewFinished();
			} else if (isFinish && (scrollState == SCROLL_STATE_IDLE)) {
				if (isloaded) {
					// The page index is stored as text, so "1" becomes "2" and so on.
					mDocEvaluate.setPage_index(""	+ (Integer.parseInt(mDocEvaluate.getPage_index()) + 1));
					isloaded = false;
					sub(mDocEvaluate);
					setFooterViewLoading();
				}
			}
		} else {
			setFooterViewFinished();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// True when the last visible item is the last item in the list.
		if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0)

		{
			isFinish = true;
		}
	}

	public void setFooterViewLoading(String loadMsg){ //设置加载菊花
        ProgressBar progress = (ProgressBar)mFooterView.findViewById(R.id.progressbar);
        TextView text = (TextView) mFooterView.findViewById(R.id.text);
        mFooterView.setVisibility(View.VISIBLE);
        progress.setVisibility(View.VISIBLE);
        text.setVisibility(View.VISIBLE);
        // An empty message shows the default loading text.
        if ("".equals(loadMsg)){
            text.setText("加载中");
        }else {
            text.setText(loadMsg);
        }
    }

	public void setFooterViewLoading(){ //设置加载菊花

		setFooterViewLoading("");
    }

	public void setFooterViewFinished(){ //设置加载完成的效果，也就是隐藏掉“加载更多”那一行
    	// Setting isFinish here means a later scroll check sees the list as finished.
    	isFinish = true;
        actualListView.removeFooterView(mFooterView);

    }
	/**
	 * Lets the next reload wait for the list end to be reached again before fetching another page.
	 */
	public void clearFinish() {
		if (isFinish) {
			isFinish = false;
		}
	}
}
