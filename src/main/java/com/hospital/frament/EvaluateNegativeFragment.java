/*
 * Lists type "3" evaluations for the doctor page by page. Page 1 is reloaded on every resume and
 * on a tap of the error layout, and later pages are fetched when scrolling stops at the end of a
 * full page. sub sends the shared mDocEvaluate as PJ0003 and parses the reply in its callback, and
 * handle applies the outcome to evaluations, the adapter, the footer and the error layout. The
 * flags sendMsgBySearchFlag, isFinish and isloaded link these steps: one makes a reload replace
 * the rows, and the other two gate the next-page request.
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
import android.widget.SimpleAdapter;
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

/**
 * Shows the doctor's evaluations in pages through request PJ0003 with type "3". Each page is
 * appended to evaluations, and the next page is requested from onScrollStateChanged.
 */
public class EvaluateNegativeFragment extends Fragment implements AbsListView.OnScrollListener {
	private static final String TAG = EvaluateNegativeFragment.class.getSimpleName();
	private int lastItem;
	private LinearLayout mFooterView;
	private DoctorEvaluateListAdapter doctorEvaluateAdapter;
	private PullToRefreshListView order_evanega_lv;
	private ListView actualListView;
	private SimpleAdapter ordercurListAdapter;

	/**
	 * Rows backing the adapter. They are appended per page and are emptied only by a response that
	 * arrives while sendMsgBySearchFlag is set.
	 */
	private List<DocEvaluateResponse> evaluations = new ArrayList<DocEvaluateResponse>();
	/**
	 * Rows parsed from the latest reply. The list is cleared at the start of each onSuccess and
	 * may be swapped for the list JSON.parseArray returns.
	 */
	private List<DocEvaluateResponse> docEvaluateResponses = new ArrayList<DocEvaluateResponse>();
	private Context mContext;
	private EmptyLayout mErrorLayout;
	/**
	 * One request object is shared by all calls. firstPageRequest resets it to page 1, and
	 * onScrollStateChanged raises its page_index by one for each further page.
	 */
	private DocEvaluate mDocEvaluate = new DocEvaluate();// 医生app
	/**
	 * While set, the next successful response clears evaluations before adding rows, so a reload
	 * replaces the list.
	 */
	private boolean sendMsgBySearchFlag = false;
	/**
	 * Set when the list end is visible or the footer is removed; clearFinish() clears it before
	 * reloads.
	 */
	private boolean isFinish = false;
	/**
	 * Cleared when a next page is requested or a response arrives and set again after handle
	 * processes it; a next page is only requested while it is set.
	 */
	private boolean isloaded = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// A null container returns no view, and none of the list, adapter or footer setup below
		// runs.
		if (container == null) {
			return null;
		}

		View view = inflater.inflate(R.layout.order_listview_evanega,
				container, false);
		mContext = getActivity();
		order_evanega_lv = (PullToRefreshListView) view
				.findViewById(R.id.order_evanega_lv);
		actualListView = order_evanega_lv.getRefreshableView();
		actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
									int position, long id) {
			}
		});

		mErrorLayout = (EmptyLayout) view.findViewById(R.id.error_layout);
		mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows the loading state, then repeats onResume's reload of page 1, so the reply
				// replaces the shown rows.
				mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
				sendMsgBySearchFlag = true;
				clearFinish();
				sub(firstPageRequest());
			}
		});


		// The adapter wraps evaluations directly; handle mutates evaluations and then calls
		// notifyDataSetChanged.
		doctorEvaluateAdapter = new DoctorEvaluateListAdapter(mContext, R.layout.order_eva_listitem,evaluations);
		actualListView.setAdapter(doctorEvaluateAdapter);
		/**
		 * 底部加载更多的样式
		 */
		mFooterView = (LinearLayout) inflater.inflate(R.layout.list_cell_footer, null);
		actualListView.setOnScrollListener(this);

		actualListView.addFooterView(mFooterView);

		return view;
	}

	/**
	 * 刷新UI
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Each resume restarts at page 1: isFinish is cleared, and the flag makes the coming reply
		// replace evaluations rather than extend it.
		clearFinish();
		sendMsgBySearchFlag = true;
		sub(firstPageRequest());
		// Jumps back to the first row, since the list is about to be rebuilt from page 1.
		actualListView.setSelection(0);
	}

	/**
	 * 获取接口参数
	 */
	private DocEvaluate firstPageRequest() {
		// Writes into the shared request, so a page number advanced by scrolling is reset to "1".
		// The doctor id is re-read from the stored app properties.
		mDocEvaluate.setDoctor_id(AppContext.getInstance().getProperty("user.doctor_id")); //用户id
		mDocEvaluate.setType("3");
		mDocEvaluate.setPage_index("1"); //页码
		mDocEvaluate.setPage_size("10"); //页面大小

		return mDocEvaluate;
	}

	/**
	 * 接口回调
	 */
	private void sub(DocEvaluate docEvaluate) {
		// The request is serialized under the code PJ0003, and the callback below handles the
		// reply.
		String json = JsonTool.complexMap2JsonM9ByRequest(
				"PJ0003", docEvaluate);
		NetUtil.SoapWsProcessRunnableByJsonByResponse(json,
				new HttpAsyncJsonCallBackByResponse() {
					@Override
					public void onSuccess(String retjson,
										  BaseResponse baseResponse) {
						// Rows reach evaluations only through handle; here the response is parsed
						// into msg.obj.
						isloaded = false;
						// Cleared so that the one-row list built in the JSONException branch holds
						// only this reply's row.
						docEvaluateResponses.clear();
						// A reload drops the old rows before parsing, so handle appends the new
						// page to an empty list.
						if (sendMsgBySearchFlag) {
							evaluations.clear();
						}
						Message msg = handle.obtainMessage();
						msg.what = 1;
						// Both 2001 and 1001 send handle to its 2001 case, which calls
						// Util.LogoutListener, and the rest of the reply is skipped.
						if (baseResponse.getRet_code().equals("2001") || baseResponse.getRet_code().equals("1001")) {
							msg.what = 2001;
							handle.sendMessage(msg);
						} else {
							JSONObject json = JsonTool.getResponseJson(retjson);
							// A reply without current_count throws NullPointerException here,
							// because toString() is called on the missing value.
							int currentCount = (Integer.parseInt(""
									+ json.get("current_count").toString()));
							// A current_count of zero shows NODATA without parsing the list.
							if (currentCount == 0) {
								msg.what = 5;
								handle.sendMessage(msg);
							} else {
								// Rows are parsed only for ret_code "0". Any other code with a
								// positive count sends what 1 with no obj, and no rows are added.
								if (baseResponse.getRet_code().equals("0") && currentCount > 0) {
									json = JSON.parseObject("" + json.get("eval_list"));
									if (json != null) {
										try {
											// When eval holds one object instead of an array,
											// parseArray throws JSONException, and the catch below
											// reads that object as a single row.
											JSONArray evalArray = JSON.parseArray(""									+ json.get("eval"));
											docEvaluateResponses = JSON .parseArray(evalArray.toJSONString(),DocEvaluateResponse.class);
											msg.obj = docEvaluateResponses;
											msg.what = 1;
										} catch (JSONException e) {
											DocEvaluateResponse evaluation = JSON
													.parseObject(
															JSON.parseObject(
																	""
																			+ json.get("eval"))
																	.toJSONString(),
															DocEvaluateResponse.class);
											docEvaluateResponses.add(evaluation);
											msg.obj = docEvaluateResponses;
											msg.what = 1;
										} catch (Exception e2) {
											// Other parse errors are only logged, so handle gets
											// what 1 with no rows.
											Log.e(TAG, "解析json失败", e2);
										}
									} else {
										handle.sendEmptyMessage(1);
									}
								}
								handle.sendMessage(msg);
							}
						}
					}

					@Override
					public void onFailure() {
						handle.sendEmptyMessage(1002);
					}
				});
	}

	/**
	 * With no Looper argument, this Handler delivers messages on the thread that created the
	 * fragment, and the list and views are updated there.
	 */
	public Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Once the fragment has no activity, messages are ignored and the flags keep their
			// values.
			if (getActivity() == null) {
				return;
			}
			if (sendMsgBySearchFlag) {
				sendMsgBySearchFlag = false;
			}

			// Every message re-enables paging, including error messages, so scrolling to the end
			// again can retry a failed page.
			isloaded = true;
			BaseResponse responseBase;
			switch (msg.what) {
				case 1:
					@SuppressWarnings("unchecked")
					List<DocEvaluateResponse> responsesList = (List<DocEvaluateResponse>) msg.obj;
					if (responsesList != null) {
						evaluations.addAll(responsesList);
					}

					if (evaluations.size() > 0) {
						// For example, 10 rows give 10 % 20 = 10, so the footer is removed. 20
						// rows give 0, so the footer stays.
						if (evaluations.size() % 20 != 0) {
							setFooterViewFinished();
						}
						doctorEvaluateAdapter.notifyDataSetChanged();
						mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
					}
					break;
				case 2:
					mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
					responseBase = (BaseResponse) msg.obj;

					Toast.makeText(getActivity(), responseBase.getRet_info(), Toast.LENGTH_SHORT).show();
					break;
				case 5:
					mErrorLayout.setErrorType(EmptyLayout.NODATA);
					break;
				case 1002:
					mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
					Toast.makeText(getActivity(), R.string.service_error, Toast.LENGTH_SHORT).show();
					break;
				case 2001:
					Util.LogoutListener(getActivity());
					break;
				default:
					break;
			}
		}
	};

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Uses reflection to set the support Fragment's private mChildFragmentManager field to
			// null after detaching. If the field is missing or cannot be set, the error is
			// rethrown unchecked.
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
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {
		if (doctorEvaluateAdapter != null
				&& doctorEvaluateAdapter.getCount() != 0) {
			// A count that is not a multiple of 10, e.g. 7, ends paging. Otherwise the next page
			// loads only when the end of the list was reached (isFinish) and scrolling has stopped.
			if (doctorEvaluateAdapter.getCount() % 10 != 0) {
				setFooterViewFinished();
			} else if (isFinish
					&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				if (isloaded) {
					mDocEvaluate.setPage_index(""
							+ (Integer.parseInt(mDocEvaluate.getPage_index()) + 1));
					// Marked busy before sending, so idle events during the request cannot send
					// the same page again. For example, page_index "2" becomes "3".
					isloaded = false;
					sub(mDocEvaluate);
					setFooterViewLoading();
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
						 int visibleItemCount, int totalItemCount) {
		// Holds once the last item, which is the footer while attached, is on screen. It only ever
		// sets isFinish.
		if (firstVisibleItem + visibleItemCount == totalItemCount
				&& totalItemCount > 0) {
			isFinish = true;
		}
	}

	/**
	 * Makes the footer, its progress bar and its text visible. An empty loadMsg falls back to the
	 * default loading text.
	 */
	public void setFooterViewLoading(String loadMsg) {
		ProgressBar progress = (ProgressBar) mFooterView
				.findViewById(R.id.progressbar);
		TextView text = (TextView) mFooterView.findViewById(R.id.text);
		mFooterView.setVisibility(View.VISIBLE);
		progress.setVisibility(View.VISIBLE);
		text.setVisibility(View.VISIBLE);
		if ("".equals(loadMsg))
			text.setText("加载中");
		else
			text.setText(loadMsg);
	}

	public void setFooterViewLoading() {
		setFooterViewLoading("");
	}

	/**
	 * Sets isFinish along with removing the footer, so the end-of-list condition stays met until
	 * clearFinish.
	 */
	public void setFooterViewFinished() {
		isFinish = true;
		actualListView.removeFooterView(mFooterView);
	}

	public void clearFinish() {
		if (isFinish)
			isFinish = false;
	}
}
