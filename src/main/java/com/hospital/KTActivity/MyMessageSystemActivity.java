/*
 * Shows the signed-in doctor's system messages as a paged list. onCreate sets page 1, adds a
 * footer and an adapter over messageRows, and loads the first page with InitSysDate. InitSysDate
 * sends request XX0001 and hands the outcome to handler as a message code. handler appends rows
 * and decides whether the footer stays, or sets the EmptyLayout to error or no-data, logs out on
 * session codes, or toasts a service error. Scrolling to the footer while the row count is a
 * multiple of 10 bumps page_index and loads the next page.
 */
package com.hospital.KTActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.hospital.Common.HttpAsyncJsonCallBackByResponse;
import com.hospital.Common.NetUtil;
import com.hospital.Entity.BaseResponse;
import com.hospital.Entity.ChartGetResponse;
import com.hospital.Entity.SysMessageRequest;
import com.hospital.Entity.SysMessageResponse;
import com.hospital.activitydoc.R;
import com.hospital.adapter.SubMessageAdapter;
import com.hospital.tools.AppContext;
import com.hospital.tools.JsonTool;
import com.hospital.tools.Util;
import com.hospital.view.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

public class MyMessageSystemActivity extends Activity implements AbsListView.OnScrollListener {
	private LinearLayout head_back;
	private ListView my_message_lv;
	private ImageView iv_back;
	private TextView tv_back;
	private TextView head_title;
	private View searchview;

	private int screen_width = 0;

	/**
	 * One request object serves every page. Its page_index is the only paging state, and it stays
	 * advanced after a failed load.
	 */
	private SysMessageRequest sysMessageRequest = new SysMessageRequest();
	/**
	 * messageRows backs the adapter and grows with each page. sysMessageResponses holds only the latest
	 * response.
	 */
	private List<SysMessageResponse> messageRows = new ArrayList<SysMessageResponse>();
	private SubMessageAdapter subMessageAdapter;
	private List<SysMessageResponse> sysMessageResponses = new ArrayList<SysMessageResponse>();

	private LinearLayout mFooterView;
	/**
	 * Holds the last visible list position, footer included, and is refreshed on every scroll.
	 * onScrollStateChanged compares it with the row count to tell that the footer is in view.
	 */
	private int lastItem;
	protected EmptyLayout mErrorLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subscribemessage);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_back = (TextView) findViewById(R.id.tv_back);
		head_back = (LinearLayout) findViewById(R.id.head_back);
		my_message_lv = (ListView) findViewById(R.id.my_message_lv);
		sysMessageRequest.setPage_index("1");

		head_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyMessageSystemActivity.this.finish();

			}
		});

		my_message_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position >= messageRows.size()) {
					return; // 底部加载行不是消息
				}
				Intent intent = new Intent(MyMessageSystemActivity.this, SysDetailMsgActivity.class);
				Bundle bundle = new Bundle();
				// Only these four fields are sent to the detail screen, as separate extras, not
				// the message object itself.
				bundle.putSerializable("msg_content", messageRows.get(position).getMsg_content());
				bundle.putSerializable("msg_send_time", messageRows.get(position).getMsg_send_time());
				bundle.putSerializable("msg_title", messageRows.get(position).getMsg_title());
				bundle.putSerializable("msg_type_name", messageRows.get(position).getMsg_type_name());

				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		mErrorLayout = (EmptyLayout) findViewById(R.id.error_layout);
		mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
				InitSysDate(sysMessageRequest);
			}
		});
		// The footer is added before setAdapter, which older ListView versions require.
		mFooterView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.list_cell_footer, null);
		my_message_lv.addFooterView(mFooterView);// 设置列表底部视图
		subMessageAdapter = new SubMessageAdapter(MyMessageSystemActivity.this, R.layout.sub_message_item, messageRows);

		my_message_lv.setAdapter(subMessageAdapter);
		my_message_lv.setOnScrollListener(this);
		// 只在打开时加载第一页；从消息详情返回时列表保持原样
		InitSysDate(sysMessageRequest);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		// With no rows there is nothing to page past.
		if (subMessageAdapter == null || subMessageAdapter.getCount() == 0)
			return;

		// For example, 10 rows plus the footer make 11 positions. With the footer as the last
		// visible one, lastItem is 10 and equals the row count, so the next page is requested once
		// scrolling stops. A count of 7 fails the modulo test, so no more pages are asked for.
		if (subMessageAdapter.getCount() % 10 == 0 && lastItem == subMessageAdapter.getCount()
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// page_index is kept as a string and is parsed, incremented and stored back, so "1"
			// becomes "2". A non-numeric value would throw NumberFormatException.
			sysMessageRequest.setPage_index(Integer.parseInt(sysMessageRequest.getPage_index()) + 1 + "");

			InitSysDate(sysMessageRequest);
			setFooterViewLoading();
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		Log.e("lastItem", String.valueOf(lastItem));
		Log.e("firstVisibleItem", String.valueOf(firstVisibleItem));
		Log.e("visibleItemCount", String.valueOf(visibleItemCount));
		// Subtracting one turns a count of visible rows into the index of the last visible row.
		lastItem = firstVisibleItem + visibleItemCount - 1;

	}

	public void setFooterViewFinished() {
		my_message_lv.removeFooterView(mFooterView);
	}

	public void setFooterViewLoading(String loadMsg) {
		ProgressBar progress = (ProgressBar) mFooterView.findViewById(R.id.progressbar);
		TextView text = (TextView) mFooterView.findViewById(R.id.text);
		mFooterView.setVisibility(View.VISIBLE);
		progress.setVisibility(View.VISIBLE);
		text.setVisibility(View.VISIBLE);
		// An empty message selects the default loading text; any other text is shown as given.
		if ("".equals(loadMsg)) {
			text.setText("加载中");
		} else {
			text.setText(loadMsg);
		}
	}

	public void setFooterViewLoading() {
		setFooterViewLoading("");
	}

	/**
	 * Receiver type, doctor id, token and page size are rewritten on every call, so each page uses
	 * the session values stored at that moment.
	 */
	private void InitSysDate(SysMessageRequest sysMessageRequest) {
		sysMessageRequest.setReceiver_type("2");
		sysMessageRequest.setReceiver_id(AppContext.getInstance().getProperty("user.doctor_id"));
		sysMessageRequest.setAccess_token(AppContext.getInstance().getProperty("user.access_token"));
		sysMessageRequest.setPage_size("99");

		String json = JsonTool.complexMap2JsonM9ByRequest("XX0001", sysMessageRequest);
		NetUtil.SoapWsProcessRunnableByJsonByResponse(json, new HttpAsyncJsonCallBackByResponse() {

			@Override
			public void onSuccess(String retjson, BaseResponse baseResponse) {

				// Cleared first so that this list holds only the page being parsed.
				sysMessageResponses.clear();
				Message message = handler.obtainMessage();
				message.what = 1;
				message.obj = baseResponse;

				// Session codes go to 2001 (logout) and service codes to 1002 (toast). Both return
				// before any parsing.
				if (baseResponse.getRet_code().equals("2001") || baseResponse.getRet_code().equals("1001")) {
					message.what = 2001;
					handler.sendMessage(message);
					return;
				} else if (baseResponse.getRet_code().equals("1002") || baseResponse.getRet_code().equals("9995")) {
					message.what = 1002;
					handler.sendMessage(message);
					return;
				}
				JSONObject json = JsonTool.getResponseJson(retjson);
				if (baseResponse.getRet_code().equals("0")) {
					// current_count is compared with the string "0". An empty result posts 3,
					// which shows the no-data layout.
					if (!json.get("current_count").equals("0")) {
						try {
							// The rows sit under msgs, then msg, so the JSON is unwrapped twice.
							json = JSON.parseObject(json.get("msgs") + "");
							JSONArray jsonmsg = JSON.parseArray(json.get("msg") + "");
							sysMessageResponses = JSON.parseArray(jsonmsg.toJSONString(), SysMessageResponse.class);
							message.obj = sysMessageResponses;
						} catch (JSONException e) {
							// 只有一条消息时 msg 为单个对象而非数组
							JSONObject jsonmsgs = JSON.parseObject(json.get("msg") + "");
							SysMessageResponse rh = JSON.parseObject(jsonmsgs.toJSONString(), SysMessageResponse.class);
							sysMessageResponses.clear();
							sysMessageResponses.add(rh);
							message.obj = sysMessageResponses;
						} catch (Exception e) {
							message.what = 2;
						}
					} else {
						message.what = 3;
					}
				} else {
					// Any other ret_code also shows the error layout.
					message.what = 2;
				}
				handler.sendMessage(message);
			}

			// A failed request shows the error layout; tapping it asks for the same page again.
			@Override
			public void onFailure() {
				handler.sendEmptyMessage(2);
			}
		});
	}

	private android.os.Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			// The row count is taken before the append, so comparing it afterwards tells whether
			// this page added anything.
			int objSize = messageRows.size();
			switch (msg.what) {
			case 1:

				List<SysMessageResponse> responsesList = (List<SysMessageResponse>) msg.obj;
				MyMessageSystemActivity.this.messageRows.addAll(responsesList);
				subMessageAdapter.notifyDataSetChanged();
				// The footer is removed when this page's size is not a multiple of 10 or added no
				// rows. A page of 7 removes it; a page of 10 keeps it for another load.
				if (sysMessageResponses.size() % 10 != 0 || objSize == MyMessageSystemActivity.this.messageRows.size()) {
					setFooterViewFinished();
				}

				// The empty layout is hidden only after rows have been appended.
				mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
				break;
			case 5:
				ChartGetResponse obj = (ChartGetResponse) msg.obj;

				break;
			case 2:
				mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
				break;
			case 3:
				mErrorLayout.setErrorType(EmptyLayout.NODATA);
				break;
			case 2001:
				// Reached for ret_codes 2001 and 1001.
				Util.LogoutListener(MyMessageSystemActivity.this);
				break;
			case 1002:

				// Reached for ret_codes 1002 and 9995.
				Toast.makeText(MyMessageSystemActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();

				break;
			}
		}
	};

}
