/*
 * Lists the doctor's question conversations ten at a time, with a title search, and opens a chat
 * screen for the tapped row. Each load either rebuilds the shared request through firstPageRequest
 * or bumps its page index, then sends it as request code LY0003. A code "0" reply is turned into
 * SysMessageEntity rows and posted to the handler, which updates the list, the footer and the
 * empty/error layout. searchflag decides whether a reply replaces the list or is appended to it,
 * and the handler clears it once any reply is handled. Scrolling to the bottom arms isFinish, and
 * the next idle scroll asks for the following page.
 */
package com.hospital.KTActivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import com.hospital.Entity.SysMessageEntity;
import com.hospital.activitydoc.R;
import com.hospital.adapter.UserMsgAdapter;
import com.hospital.tools.AppContext;
import com.hospital.tools.JsonTool;
import com.hospital.tools.Util;
import com.hospital.view.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心
 */
public class DoctorMessageCenterActivity extends Activity implements
		AbsListView.OnScrollListener {
	private TextView search_tv;
	private EditText search_content_et;
	PullToRefreshListView mPullToRefreshListView;
	private ListView my_message_lv;
	private UserMsgAdapter userMsgAdapter;

	private ImageView iv_back;
	private TextView tv_back;
	private LinearLayout head_back;
	private RelativeLayout book_rv;
	private RelativeLayout sys_rv;
	private RelativeLayout sign_rv;

	private int lastItem; // 加载过程中判断滑动到底部的标识
	private int objLength; // 加载完后objList的对象条数
	private LinearLayout mFooterView; // 加载过程中最底部显示的View
	private int screen_width = 0;
	private static int nextSize = 1;
	/**
	 * Holds total_count from the latest code "0" reply; being static, it is shared by every
	 * instance of this activity.
	 */
	private static int maxSize = 0;

	private ProgressDialog mPd;// 跳转加载的dialog
	/**
	 * One request object serves every load: firstPageRequest rewrites it for page one and
	 * onScrollStateChanged increments its page_index, so later pages keep the search title set for
	 * page one.
	 */
	ChartMsgListRequest chartMsgListRequest = new ChartMsgListRequest();
	private List<SysMessageEntity> sysMessageEntityList = new ArrayList<SysMessageEntity>();
	/**
	 * Rows built from a single reply; cleared at the start of each reply and handed to the
	 * handler, which copies them into sysMessageEntityList, the list the adapter reads.
	 */
	private List<SysMessageEntity> pageRows = new ArrayList<SysMessageEntity>();
	private List<ChartMsgListResponse> chartMsgListResponses = new ArrayList<ChartMsgListResponse>();

	private boolean searchflag = false;// 查看查询是否需要重置列表数据
	private View searchview;
	private boolean isFinish = false;// 判断是否可以继续搜索后面的页
	private boolean isloaded = true;// 判断数据是否加载完成，否则无法滑动到最底端

	protected EmptyLayout mErrorLayout;

	/**
	 * resume时重新加载一遍数据
	 * */
	@Override
	protected void onResume() {
		super.onResume();
		String t = search_content_et.getText() + "";
		if (t.equals("")) {
			searchflag = false;
			setFooterViewLoading("");
		}
		// Every resume reloads page one with searchflag set, so the reply replaces the current
		// rows instead of being appended.
		clearFinish();
		searchflag = true;
		InitMsgDate(firstPageRequest());

		// Returns to the top, since the list is rebuilt from page one.
		my_message_lv.setSelection(0);

	}

	/**
	 * 初始化组件
	 * */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_message_center);
		head_back = (LinearLayout) findViewById(R.id.head_back);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_back = (TextView) findViewById(R.id.tv_back);
		sys_rv = (RelativeLayout) findViewById(R.id.sys_rv);

		search_tv = (TextView) findViewById(R.id.search_tv);
		search_content_et = (EditText) findViewById(R.id.search_content_et);
		search_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new search starts from scratch: the total is reset and the footer is added
				// back, because it is removed once the last page has been shown (and taken off
				// first, so it is never added twice).
				maxSize = 0;
				clearFinish();
				searchflag = true;
				my_message_lv.removeFooterView(mFooterView);
				my_message_lv.addFooterView(mFooterView);
				setFooterViewLoading();
				// The list is emptied here, so an empty search, which leaves searchflag false,
				// still starts from an empty list.
				sysMessageEntityList.clear();
				String t = search_content_et.getText() + "";
				if (t.equals("")) {
					searchflag = false;
				}
				InitMsgDate(firstPageRequest());
			}
		});
		boolean entryMenu = getIntent()
				.getBooleanExtra("entryMenu", false);
		// With the entryMenu extra set, the back header is hidden but still keeps its space in the
		// layout.
		if (entryMenu) {
			head_back.setVisibility(View.INVISIBLE);
		}
		mPullToRefreshListView = (PullToRefreshListView) this
				.findViewById(R.id.message_lv);

		// Only pull-down is enabled; later pages are requested from the scroll listener, not from
		// a pull-up gesture.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		sys_rv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DoctorMessageCenterActivity.this,
						MyMessageSystemActivity.class);
				startActivity(intent);

			}
		});
		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						new PullingDownRefresh().execute();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						new PullingUpRefresh().execute();

					}

				});
		my_message_lv = mPullToRefreshListView.getRefreshableView();
		// 加载更多数据
		my_message_lv.setOnScrollListener(this);
		mFooterView = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.list_cell_footer, null);
		// The footer counts as a list row, which is why onScroll sees it as the last visible item.
		my_message_lv.addFooterView(mFooterView);
		userMsgAdapter = new UserMsgAdapter(this, R.layout.use_msg,
				sysMessageEntityList);
		my_message_lv.setAdapter(userMsgAdapter);
		// 初始化失败后刷新
		mErrorLayout = (EmptyLayout) this.findViewById(R.id.error_layout);
		mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clearFinish();
				mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
				searchflag = true;
				InitMsgDate(firstPageRequest());
			}
		});
		// 跳转聊天详情
		my_message_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Row positions run one past the data index (position n shows element n - 1), so
				// any position above the list size is not a message.
				if (position > sysMessageEntityList.size()) {
					return; // 底部加载行不是消息
				}
				mPd = ProgressDialog.show(DoctorMessageCenterActivity.this,
						"跳转中..", "正在跳转..请稍后....", true, true);
				Intent intent = new Intent(DoctorMessageCenterActivity.this,
						ChatActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("content_id", sysMessageEntityList.get(position - 1).getMsg_id());
				bundle.putSerializable("doctor_id", sysMessageEntityList.get(position - 1).getDoc_id());
				intent.putExtras(bundle);
				startActivity(intent);

				// The dialog is dismissed right after startActivity returns, in the same click.
				if (mPd != null) {
					mPd.dismiss();
					mPd = null;
				}
			}
		});
	}

	/**
	 * Marks paging as complete and drops the footer; after onCreate, only the search button adds
	 * the footer back.
	 */
	public void setFooterViewFinished() {
		isFinish = true;
		my_message_lv.removeFooterView(mFooterView);
	}

	/** 设置加入更多footer页面内容 */
	public void setFooterViewLoading(String str) {
		ProgressBar progress = (ProgressBar) mFooterView
				.findViewById(R.id.progressbar);
		TextView text = (TextView) mFooterView.findViewById(R.id.text);
		mFooterView.setVisibility(View.VISIBLE);
		progress.setVisibility(View.VISIBLE);
		text.setVisibility(View.VISIBLE);
		if ("".equals(str)) {
			text.setText("加载中");
		} else {
			text.setText(str);
		}
	}

	public void setFooterViewLoading() {
		setFooterViewLoading("");
	}

	/**
	 * @category 加载数据
	 * **/
	@SuppressWarnings("unchecked")
	private void InitMsgDate(final ChartMsgListRequest chartMsgListRequest) {

		// The reply arrives in onSuccess; onFailure does nothing, so a failed call leaves the list
		// and isloaded as they were.
		String json = JsonTool.complexMap2JsonM9ByRequest("LY0003",
				chartMsgListRequest);
		NetUtil.SoapWsProcessRunnableByJsonByResponse(json,
				new HttpAsyncJsonCallBackByResponse() {

					@Override
					public void onSuccess(String retjson,
							BaseResponse baseResponse) {
						// isloaded stays false until the handler has processed this reply, which
						// blocks a scroll-triggered page request in between.
						isloaded = false;
						chartMsgListResponses.clear();
						pageRows.clear();
						// A first-page load empties the list here, so the new page replaces the
						// old rows.
						if (searchflag) {
							sysMessageEntityList.clear();
						}
						// message.obj starts as the BaseResponse and is replaced by pageRows only
						// after a full parse, so case 6 can still read ret_info from it.
						Message message = handler.obtainMessage();
						message.what = 1;
						message.obj = baseResponse;
						// Codes 1001 and 2001 go to logout handling (what 2001), codes 9995 and
						// 1002 to a service-error toast (what 1002), code 0 is parsed, and any
						// other code is sent as what 1 with the BaseResponse as obj.
						if (!baseResponse.getRet_code().equals("1001")
								&& !baseResponse.getRet_code().equals("2001")) {
							if (!baseResponse.getRet_code().equals("9995")
									&& !baseResponse.getRet_code().equals("1002")) {
								if (baseResponse.getRet_code().equals("0")) {
									JSONObject jsonobject = JsonTool
											.getResponseJson(retjson);
									maxSize = Integer.parseInt(""
											+ jsonobject.get("total_count"));
									// A total of zero shows the no-data layout and returns without
									// posting any rows.
									if (maxSize == 0) {
										message.what = 2;
										handler.sendMessage(message);
										return;
									}
									// Rows are read from questions.question only when
									// current_count is not "0"; otherwise the message is sent as
									// it stands.
									if (!jsonobject.get("current_count").equals(
											"0")) {
										jsonobject = JSON.parseObject(""
												+ jsonobject.get("questions"));
										try {
											JSONArray jsonArray = JSON
													.parseArray(""
															+ jsonobject
																	.get("question"));
											chartMsgListResponses = JSON
													.parseArray(
															jsonArray
																	.toJSONString(),
															ChartMsgListResponse.class);
											// Each question becomes a row of type "2"; photo and
											// reply counts are stored as strings, and content_id
											// and doctor_id are kept for opening the chat.
											for (int i = 0; i < chartMsgListResponses
													.size(); i++) {
												SysMessageEntity entity = new SysMessageEntity();
												entity.setType("2");
												entity.setMsg_content(chartMsgListResponses
														.get(i).getContent());
												entity.setMsg_title(chartMsgListResponses
														.get(i)
														.getQuestion_title());
												entity.setMsg_id(chartMsgListResponses
														.get(i).getContent_id());
												entity.setMsg_send_time(chartMsgListResponses
														.get(i).getCrt_time());
												entity.setDoc_id(chartMsgListResponses
														.get(i).getDoctor_id());
												entity.setSender_pic(chartMsgListResponses
														.get(i)
														.getDoctor_photo());
												entity.setPhoto_num(""
														+ chartMsgListResponses
																.get(i)
																.getPhoto_num());
												entity.setReply_num(""
														+ chartMsgListResponses
																.get(i)
																.getReply_num());
												pageRows.add(entity);
											}
											message.obj = pageRows;
											message.what = 1;
										} catch (JSONException e) {
											// 只有一条数据时question不是数组
											ChartMsgListResponse rh = JSON
													.parseObject(
															JSON.parseObject(""
																	+ jsonobject
																			.get("question"))
																	.toJSONString(),
															ChartMsgListResponse.class);
											// The single object goes through the same row mapping
											// as the array case and yields one row.
											chartMsgListResponses.add(rh);
											for (int i = 0; i < chartMsgListResponses
													.size(); i++) {
												SysMessageEntity entity = new SysMessageEntity();
												entity.setType("2");
												entity.setMsg_content(chartMsgListResponses
														.get(i).getContent());
												entity.setMsg_title(chartMsgListResponses
														.get(i)
														.getQuestion_title());
												entity.setMsg_id(chartMsgListResponses
														.get(i).getContent_id());
												entity.setMsg_send_time(chartMsgListResponses
														.get(i).getCrt_time());
												entity.setDoc_id(chartMsgListResponses
														.get(i).getDoctor_id());
												entity.setSender_pic(chartMsgListResponses
														.get(i)
														.getDoctor_photo());
												entity.setPhoto_num(""
														+ chartMsgListResponses
																.get(i)
																.getPhoto_num());
												entity.setReply_num(""
														+ chartMsgListResponses
																.get(i)
																.getReply_num());
												pageRows.add(entity);
											}
											message.obj = pageRows;
											message.what = 1;
										} catch (Exception e) {
											e.printStackTrace();
											// Any other parse failure is reported as what 6, which
											// shows the network-error layout and a toast.
											message.what = 6;
										}
									}
								}
								handler.sendMessage(message);
							} else {
								message.what = 1002;
								handler.sendMessage(message);
							}
						} else {
							message.what = 2001;
							handler.sendMessage(message);
						}
					}

					@Override
					public void onFailure() {
					}
				});
	}

	/**
	 * 解析查询出来的数据结果
	 * */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Row count before this reply is appended, used below to detect a page that added
			// nothing.
			int objSize = sysMessageEntityList.size();
			isloaded = true;
			// Any handled reply ends a first-page load, so the next page is appended.
			if (searchflag) {
				searchflag = false;
			}
			switch (msg.what) {
			case 1:
				try {
					@SuppressWarnings("unchecked")
					List<SysMessageEntity> newRows = (ArrayList<SysMessageEntity>) msg.obj;
					sysMessageEntityList.addAll(newRows);
					userMsgAdapter.notifyDataSetChanged();
					if (sysMessageEntityList.size() > 0) {// 不足一页或没有新数据时不需要加载更多了
						// Example: page one brings 10 rows (10 % 10 = 0, grown from 0), so the
						// footer stays; page two brings 4, 14 % 10 = 4, so paging ends; a page
						// that adds nothing (20 stays 20) also ends it.
						if ((sysMessageEntityList.size() % 10 != 0)
								|| (objSize == sysMessageEntityList.size())) {
							setFooterViewFinished();
						}
						mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2:
				mErrorLayout.setErrorType(EmptyLayout.NODATA);
				break;
			case 6:
				mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
				BaseResponse baseResponse = (BaseResponse) msg.obj;
				Toast.makeText(DoctorMessageCenterActivity.this,
						baseResponse.getRet_info(), Toast.LENGTH_SHORT).show();
				break;
			case 1002:
				Toast.makeText(DoctorMessageCenterActivity.this,
						R.string.service_error, Toast.LENGTH_SHORT).show();
				break;
			case 2001:
				Util.LogoutListener(DoctorMessageCenterActivity.this);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 滑动时事件
	 * */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (userMsgAdapter == null || userMsgAdapter.getCount() == 0) {
			return;
		}
		// Loads the next page only when the adapter count is a multiple of ten, the bottom was
		// reached and scrolling has stopped.
		if (userMsgAdapter.getCount() % 10 == 0 && isFinish
				&& scrollState == SCROLL_STATE_IDLE) {// 滑动到底部
			if (isloaded) {
				// page_index must hold a number, as firstPageRequest sets it; "1" becomes "2".
				chartMsgListRequest.setPage_index(""
						+ (Integer.parseInt(chartMsgListRequest.getPage_index()) + 1));
				setFooterViewLoading();
				InitMsgDate(chartMsgListRequest);
			}
			// Reset even when isloaded is false, so a skipped request needs another scroll to the
			// bottom.
			isFinish = false;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Arms isFinish once the last row, footer included, is on screen; this method never clears
		// it.
		if ((firstVisibleItem + visibleItemCount) == totalItemCount
				&& totalItemCount > 0) {
			isFinish = true;
		}
	}

	/**
	 * 设置数据参数
	 * */
	private ChartMsgListRequest firstPageRequest() {
		// Rewrites the shared request for page one of ten: person type "2", the signed-in doctor's
		// id from AppContext and the current search text as the title filter.
		chartMsgListRequest.setPerson_type("2");
		chartMsgListRequest.setDoctor_id(AppContext.getInstance().getProperty(
				"user.doctor_id"));
		String content = search_content_et.getText() + "";
		chartMsgListRequest.setQuestion_title(content);
		chartMsgListRequest
				.setPage_index("" + 1);
		chartMsgListRequest.setPage_size("10");
		return chartMsgListRequest;
	}

	public void clearFinish() {
		// Disarms the bottom-reached flag so a stale value cannot trigger a page load on the
		// reloaded list.
		if (isFinish) {
			isFinish = false;
		}
	}

	/**
	 * 刷新
	 */
	private class PullingDownRefresh extends AsyncTask<Void, Void, String[]> {

		private PullingDownRefresh() {
		}

		@Override
		protected String[] doInBackground(Void... params) {
			try {
				// Same first-page reload as the error layout; exceptions are swallowed, and
				// onPostExecute then ends the pull indicator on the main thread.
				clearFinish();
				searchflag = true;
				InitMsgDate(firstPageRequest());
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {

			mPullToRefreshListView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

	/**
	 * 刷新
	 */
	private class PullingUpRefresh extends AsyncTask<Void, Void, String[]> {

		private PullingUpRefresh() {
		}

		@Override
		protected String[] doInBackground(Void... params) {
			// Does no loading; the task only ends the refresh indicator.
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			mPullToRefreshListView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}
}
