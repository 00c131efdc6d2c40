/*
 * Shows a paged list of chat messages for the current doctor with reply state "2", narrowed to one
 * member when the hosting activity's intent carries extras. onResume, pull-down and a tap on the
 * error layout load page 1 through firstPageRequest and sub, while pull-up raises the page index
 * on the shared chartMsgListRequest and sends it again. sub turns each server reply into a Message
 * code for handler, which replaces messageRows when sendmessageflag is set and otherwise appends
 * to it. handler then updates the footer, error layout and toasts, or logs out. Tapping a row
 * opens ChatActivity with that row's content_id and doctor_id.
 */
package com.hospital.view.TabManager;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hospital.Common.HttpAsyncJsonCallBackByResponse;
import com.hospital.Common.NetUtil;
import com.hospital.Entity.BaseResponse;
import com.hospital.Entity.ChartMsgListRequest;
import com.hospital.Entity.ChartMsgListResponse;
import com.hospital.KTActivity.ChatActivity;
import com.hospital.activitydoc.R;
import com.hospital.adapter.MyReplyItemAdapter;
import com.hospital.tools.AppContext;
import com.hospital.tools.JsonTool;
import com.hospital.tools.Util;
import com.hospital.view.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

public class ManagerUnReplyMsgFragment1 extends Fragment {

	/**
	 * One request object is shared by first-page loads, pull-up paging and the failure rollback in
	 * sub, so its page index acts as the paging cursor.
	 */
	ChartMsgListRequest chartMsgListRequest = new ChartMsgListRequest();

	private MyReplyItemAdapter mAdapter;
	private LinearLayout mFooterView;
	private ListView mListView;
	private int lastItem;
	/**
	 * messageRows backs the adapter and only handler changes it; chartMsgListResponses holds the
	 * parsed rows of the latest reply until they are handed to handler.
	 */
	private List<ChartMsgListResponse> messageRows = new ArrayList<ChartMsgListResponse>();
	private List<ChartMsgListResponse> chartMsgListResponses = new ArrayList<ChartMsgListResponse>();
	private int nextSize = 1;
	/**
	 * Holds total_count from the last successful reply and stays 0 until one arrives; handler and
	 * PullingUpRefresh use it to detect the last page.
	 */
	private int maxSize = 0;
	/**
	 * Sent as the request's person_type; onCreateView switches it to "1" whenever the intent has
	 * extras.
	 */
	private String person_type = "2";
	private String mMember_num = "";
	private Bundle bundle = new Bundle();
	PullToRefreshListView mPullToRefreshListView;
	//是否是刷新事件
	private boolean sendmessageflag = false;
	//是否是末页
	private boolean isFinish = false;
		//是否在刷新中
	private boolean isRefreshing = false;
	//具体错误页面
	protected EmptyLayout mErrorLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_main, container, false);

		// Any non-null extras set person_type to "1", even when member_num is absent and getString
		// yields null.
		bundle = this.getActivity().getIntent().getExtras();
		// 随访跳转而来
		if (bundle != null) {
			mMember_num = bundle.getString("member_num");
			person_type = "1";
		} else {
			// 自己看到的自己
			mMember_num = null;
		}

		// 获取推拉刷新控件
		mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.m_listView);
		// BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			// 下拉事件
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				new PullingDownRefresh().execute();
			}

			// 上拉事件
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				new PullingUpRefresh().execute();
			}
		});

		mListView = mPullToRefreshListView.getRefreshableView();// get listView

		mErrorLayout = (EmptyLayout) view.findViewById(R.id.error_layout);
		mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
				// Resets the counters and reloads page 1 with the flag set, so handler drops the
				// old rows before adding new ones.
				lastItem = 0;
				maxSize = 0;
				sendmessageflag = true;
				sub(firstPageRequest());
			}
		});
		mFooterView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.list_cell_footer, null);
		// The footer is added as non-selectable and is removed by setFooterViewFinished once the
		// last page is in.
		mListView.addFooterView(mFooterView, null, false);
		// The adapter is given the messageRows list itself, so notifyDataSetChanged shows whatever
		// handler has cleared or appended.
		mAdapter = new MyReplyItemAdapter(getActivity(), R.layout.myreply_lv_item, messageRows);
		mListView.setAdapter(mAdapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View itemView, int i, long l) {

				Intent intent = new Intent(getActivity(), ChatActivity.class);
				Bundle bundle = new Bundle();
				// Position 0 is the pull-to-refresh header that the list view adds, so item i maps
				// to messageRows[i-1].
				bundle.putSerializable("content_id",messageRows.get(i-1).getContent_id());
				bundle.putSerializable("doctor_id", messageRows.get(i-1).getDoctor_id());
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag must be set before the request goes out so that the reply replaces the rows
		// instead of appending to them.
		sendmessageflag = true;
		sub(firstPageRequest());
		mListView.setSelection(0);
	}

	/**
	 * Rewrites the shared request for page 1 with page size 10, which matches the % 10 last-page
	 * checks; the doctor id comes from the AppContext property "user.doctor_id".
	 */
	private ChartMsgListRequest firstPageRequest() {

		chartMsgListRequest.setMember_num(mMember_num);
		chartMsgListRequest.setPerson_type(person_type);
		//设置医生id
		chartMsgListRequest.setDoctor_id(AppContext.getInstance().getProperty("user.doctor_id"));
		chartMsgListRequest.setPage_index("1");
		chartMsgListRequest.setPage_size("10");
		chartMsgListRequest.setReply_state("2");

		return chartMsgListRequest;
	}

	// Listview按页显示
	private void sub(ChartMsgListRequest chartMsgListRequest) {

		// Replies reach handler as codes: 2001 for ret codes 2001 or 1001, 1002 for 9995 or 1002,
		// 2 for any other non-zero code, 5 when total_count is 0, and 1 with the parsed rows.
		String params = JsonTool.complexMap2JsonM9ByRequest("LY0003", chartMsgListRequest);
		NetUtil.SoapWsProcessRunnableByJsonByResponse(params, new HttpAsyncJsonCallBackByResponse() {
			@Override
			public void onSuccess(String retjson, BaseResponse baseResponse) {
				chartMsgListResponses.clear();

				Message message = handler.obtainMessage();
				message.obj= baseResponse;
				  if (baseResponse.getRet_code().equals("2001")||baseResponse.getRet_code().equals("1001")){
					  message.what=2001;
					  handler.sendMessage(message);
				  }else if(baseResponse.getRet_code().equals("9995")||baseResponse.getRet_code().equals("1002")){
					  message.what=1002;
					  handler.sendMessage(message);
				  }else {
					JSONObject json = JsonTool.getResponseJson(retjson);
					if (!baseResponse.getRet_code().equals("0")) {
						message.what=2;
							handler.sendMessage(message);
					} else {
						// total_count is the server's total over all pages. The handler compares
						// it with messageRows.size() to detect the last page.
						maxSize = Integer.parseInt("" + json.get("total_count").toString());
						if(maxSize== 0){
							message.what=5;
							handler.sendMessage(message);
						}else{
							// When current_count is "0", the message keeps what = 0 and obj =
							// baseResponse, so handler falls to its default and shows NODATA.
							if (!"0".equals("" + json.get("current_count"))) {
								json = JSON.parseObject("" + json.get("questions"));
								try {

									// "question" may hold an array or a single object; parseArray
									// fails on a single object, and the catch below parses it as
									// one row.
									JSONArray questionArray = JSON.parseArray("" + json.get("question"));
									chartMsgListResponses = JSON.parseArray(questionArray.toJSONString(),ChartMsgListResponse.class);
									message.obj= chartMsgListResponses;
									message.what=1;

								} catch (JSONException e) {
									// 返回数据没有任务时
									if (json == null){
										message.what=5;
										return;
									}
	
									// 返回数据时一条任务时
									ChartMsgListResponse rh = JSON.parseObject(JSON.parseObject("" + json.get("question")).toJSONString(),ChartMsgListResponse.class);
									chartMsgListResponses.clear();
									chartMsgListResponses.add(rh);
									message.obj= chartMsgListResponses;
									message.what=1;
								} catch (Exception e) {

							}
							}
							// If another exception was swallowed above, what is still 0 here and
							// handler shows NODATA.
							handler.sendMessage(message);
						}
					}
				}
			}
			@Override
			public void onFailure() {
			  //网络请求异常：退回上拉加的页码
				if (!"1".equals(chartMsgListRequest.getPage_index()))
					chartMsgListRequest.setPage_index("" + (Integer.parseInt(chartMsgListRequest.getPage_index()) - 1));
				BaseResponse failed = new BaseResponse();
				failed.setRet_info("网络连接失败！");
				// A network failure is reported as code 2 with a locally built BaseResponse whose
				// ret_info becomes the toast text.
				handler.obtainMessage(2, failed).sendToTarget();
			}
		});



	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Replies can arrive after the fragment is detached; with no activity there is nothing
			// to update.
			if (getActivity() == null) {
				return;
			}
			int totalCount = maxSize;
			if (sendmessageflag) {
				// Only refresh events drop the loaded rows; page-up responses arrive with the
				// flag false and are appended to messageRows below.
				messageRows.clear();
				sendmessageflag = false;
			}

			// Any code other than 1 leaves messageRows as the flag handling above left it.
			switch (msg.what) {
				case 1://加载数据
					try {
						 List<ChartMsgListResponse> chart=(List<ChartMsgListResponse>) msg.obj;
						messageRows.addAll(chart);

						if (messageRows.size() > 0) {
							mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);

							// The footer goes once the list holds a partial page or every row the
							// server counted. With total 23, loads of 10, 20 and then 23 rows stop
							// at 23 because 23 % 10 = 3. With total 20, the stop comes at 20
							// because 20 equals totalCount.
							if (messageRows.size() % 10 != 0 || totalCount == messageRows.size())
								setFooterViewFinished();
							mAdapter.notifyDataSetChanged();
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 2://发生错误
					mErrorLayout.setErrorType(EmptyLayout.NODATA);
					BaseResponse baseResponse= (BaseResponse)msg.obj;
					// Shows the server's ret_info text, or the local message from onFailure.
					Toast.makeText(getActivity(),   baseResponse.getRet_info().toString(), Toast.LENGTH_SHORT).show();
					break;
				case  5://没有随访问题
					mErrorLayout.setErrorType(EmptyLayout.NODATA);
					break;
				 case 1002:
					 Toast.makeText(getActivity(), R.string.service_error, Toast.LENGTH_SHORT).show();
					 break;
				 case 2001:
					 // Code 2001 hands the session to Util.LogoutListener.
					 Util.LogoutListener(getActivity());
					 break;
				default:
					mErrorLayout.setErrorType(EmptyLayout.NODATA);
					break;
			}
		}
	};

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	// 隐藏后面的加载条
	public void setFooterViewFinished() {
		// Once removed, the footer is not added back by any refresh in this class.
		mListView.removeFooterView(mFooterView);
	}

	// 设置后面的加载条
	public void setFooterViewLoading(String loadMsg) {
		ProgressBar progress = (ProgressBar) mFooterView.findViewById(R.id.progressbar);
		TextView text = (TextView) mFooterView.findViewById(R.id.text);
		mFooterView.setVisibility(View.VISIBLE);
		progress.setVisibility(View.VISIBLE);
		text.setVisibility(View.VISIBLE);
		// An empty argument selects the default loading text.
		if ("".equals(loadMsg))
			text.setText("加载中");
		else
			text.setText(loadMsg);
	}

	public void setFooterViewLoading() {
		setFooterViewLoading("");
	}

	/**
	 * Loads the next page when the user pulls up, unless the last page is already loaded.
	 */
	private class PullingUpRefresh extends AsyncTask<Void, Void, String[]> {// 上拉刷新
		@Override
		protected String[] doInBackground(Void... params) {
			try {
				// Cleared so that handler appends the next page rather than replacing the list.
				sendmessageflag = false;
				// 已是末页：不再请求
				if (messageRows.size() % 10 != 0 || messageRows.size() == maxSize)
					return null;
				// Page index is kept as a string, so it is parsed and rebuilt: "1" becomes "2".
				// All other request fields stay as firstPageRequest last set them.
				chartMsgListRequest.setPage_index(""	+ (Integer.parseInt(chartMsgListRequest.getPage_index()) + 1));
				sub(chartMsgListRequest);
				setFooterViewLoading();// 上拉刷新的底部
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result)// 刷新数据后的数据反馈
		{
			// Ends the pull animation; the rows themselves change only when handler processes the
			// reply.
			mAdapter.notifyDataSetChanged();
			mPullToRefreshListView.onRefreshComplete();// 完成刷新
			super.onPostExecute(result);
		}

	}

	/**
	 * Reloads page 1 when the user pulls down.
	 */
	private class PullingDownRefresh extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {
			try {
				// Marks this as a refresh so handler clears messageRows before adding the page-1
				// rows.
				sendmessageflag = true;
				sub(firstPageRequest());
				setFooterViewLoading();
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			mAdapter.notifyDataSetChanged();
			mPullToRefreshListView.onRefreshComplete();// 关闭提示加载动画
			super.onPostExecute(result);
		}

	}


}
