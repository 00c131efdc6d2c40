/*
 * Shows a chat between the user and a doctor for one consultation, with both ids taken from the
 * intent extras "content_id" and "doctor_id". initData fetches the whole history with request
 * LY0007, refills chatLists and posts message 1 so the handler rebinds the list on the UI thread.
 * Pulling the list down or up waits two seconds in an AsyncTask and then reruns the same full
 * reload. The send button posts LY0002, and only when the reply's ret_code is "0" does the handler
 * append the typed text locally and clear the input. Network callbacks reach the UI only through
 * handler messages, and codes 2001 or 1001 route to Util.LogoutListener.
 */
package com.hospital.KTActivity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hospital.BaseActivity.BaseActivity;
import com.hospital.Common.HttpAsyncJsonCallBackByResponse;
import com.hospital.Common.NetUtil;
import com.hospital.Entity.BaseResponse;
import com.hospital.Entity.ChatList;
import com.hospital.Entity.ChatListRequest;
import com.hospital.Entity.SendChatRequest;
import com.hospital.activitydoc.R;
import com.hospital.adapter.ChatMsgViewAdapter;
import com.hospital.tools.AppContext;
import com.hospital.tools.JsonTool;
import com.hospital.tools.MyApplication;
import com.hospital.tools.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ChatActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener
{

	private LinearLayout head_look;

	private TextView tv_back;

	private LinearLayout head_back;

	private TextView head_title;

	 /** PullToRefreshListView */

	PullToRefreshListView mPullToRefreshListView;

	private static final int COUNT = 8;

	private TextView mBtnBack;

	private Button mBtnSend;

	private EditText mEditTextContent;

	    /** ListView */

	private ListView mListView;

	    /** 聊天消息适配器 */

	private ChatMsgViewAdapter mAdapter;

	private String contentid = "";
	
	private String doctor_id = "";
	
	private String msgtype = "";

	/**
	 * Mirrors what the latest load put into chatLists and is cleared together with it on each
	 * successful reload.
	 */
	private List<ChatList> loadedChats = new ArrayList<ChatList>();

	/**
	 * The list the adapter displays; initData may replace it with a new list instance, which is
	 * why handler case 1 builds a new adapter rather than only calling notify.
	 */
	private List<ChatList> chatLists = new ArrayList<ChatList>();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);

		setContentView(R.layout.chat);
		// Keeps the soft keyboard hidden when the screen opens so the message list is visible
		// first.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		head_look = (LinearLayout) findViewById(R.id.head_look);
		head_back = (LinearLayout) findViewById(R.id.head_back);
		head_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		head_title = (TextView) findViewById(R.id.head_title);
		tv_back = (TextView) findViewById(R.id.tv_look);
		head_look.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// content_id is read again from the intent at click time, while doctor_id comes
				// from the field that initData set.
				contentid = (String) getIntent().getSerializableExtra(
						"content_id");
				Intent intent = new Intent(ChatActivity.this,
						OnlineConsultationActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("content_id", contentid);
				bundle.putSerializable("doctor_id", doctor_id);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		initView();

		initData();
	}

	public void initView()
	{

		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);

		mPullToRefreshListView.setOnScrollListener(this);
		
		mBtnSend = (Button) findViewById(R.id.btn_send);

		mBtnSend.setOnClickListener(this);

		mEditTextContent = (EditText) findViewById(R.id.et_sendmessage);

		// BOTH enables pull in either direction, and both directions run the same full reload.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				new PullingDownRefresh().execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				new PullingUpRefresh().execute();
			}
		});

		ListView actualListView = mPullToRefreshListView.getRefreshableView();

		// The adapter keeps a reference to the current chatLists, so it must be rebuilt whenever
		// that field is reassigned.
		mAdapter = new ChatMsgViewAdapter(this, chatLists);

		actualListView.setAdapter(mAdapter);

	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState)
	{
	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
	}

	public void initData() {
		// The extras are read on every call because initData runs on create and again after each
		// pull refresh.
		contentid = (String) getIntent().getSerializableExtra("content_id");
		doctor_id = (String) getIntent().getSerializableExtra("doctor_id");
		ChatListRequest chatListRequest = new ChatListRequest();
		chatListRequest.setContent_id(contentid);
		chatListRequest.setReceiver_id(doctor_id);
		chatListRequest.setReceiver_type("2");
		chatListRequest.setAccess_token(AppContext.getInstance().getProperty("user.access_token"));
		// Page 1 with size 999 asks for the whole history in one page, so each reload replaces the
		// list instead of appending to it.
		chatListRequest.setPage_index("1");
		chatListRequest.setPage_size("999");
		String json = JsonTool.complexMap2JsonM9ByRequest("LY0007", chatListRequest);
		NetUtil.SoapWsProcessRunnableByJsonByResponse(json, new HttpAsyncJsonCallBackByResponse(){
			@Override
			public void onSuccess(String retjson, BaseResponse baseResponse) {
				// Either code sends message 2001, whose handler case calls Util.LogoutListener.
				if(baseResponse.getRet_code().equals("2001") || baseResponse.getRet_code().equals("1001")){
					Message msg = new Message();
					msg.what = 2001;
					handler.sendMessage(msg);
				}else{
				// Clearing before parsing keeps a reload from duplicating entries already shown.
				loadedChats.clear();
				chatLists.clear();
				JSONObject json = JsonTool.getResponseJson(retjson);
				json = JSON.parseObject("" + json.get("anss"));
				if (json != null){
					try {
						// When "ans" is an array, parseArray yields a fresh list that becomes the
						// new chatLists.
						JSONArray ansArray = JSON.parseArray("" + json.get("ans"));
						chatLists = JSON.parseArray(ansArray.toJSONString(), ChatList.class);
						Message msg = new Message();
						msg.what = 1;
						loadedChats.addAll(chatLists);
						handler.sendMessage(msg);
					} catch (com.alibaba.fastjson.JSONException e) {
						// "ans" holds a single object instead of an array
						ChatList rd = JSON.parseObject(JSON.parseObject("" + json.get("ans")).toJSONString(),ChatList.class);
						chatLists.add(rd);
						loadedChats.add(rd);
						Message msg = new Message();
						msg.what = 1;
						handler.sendMessage(msg);
					} catch (Exception e) {
					}
				}else{
					// With no "anss" object, ret_code "0" still triggers case 1 and redraws the
					// cleared list, while any other code goes to case 2, which shows a toast.
					if (baseResponse.getRet_code().equals("0")) {
						handler.sendEmptyMessage(1);
					}else{
						handler.sendEmptyMessage(2);
					}
				}
				}
			}
			@Override
			public void onFailure() {
				
			}
		});
	}
	

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			BaseResponse baseResponse = (BaseResponse) msg.obj;
			switch (msg.what) {
			case 1:
				try {
						// A new adapter is built over the current chatLists reference, because
						// initData may have swapped the list.
						mAdapter = new ChatMsgViewAdapter(ChatActivity.this, chatLists);
						mPullToRefreshListView.setAdapter(mAdapter);
						mAdapter.notifyDataSetChanged();
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2:
				try {
					MyApplication.getInstance().showToastShort(baseResponse.getRet_info());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 3:
				// Case 3 runs only after the server accepted a send; it reads whatever text is
				// still in the box at that moment and adds it with answer_type "2" and the current
				// time.
				String contString = mEditTextContent.getText().toString();
				if (contString.length() > 0) {
					ChatList entity = new ChatList();
					entity.setCreate_time(new Date());
					entity.setContent(contString);
					entity.setAnswer_type("2");
					chatLists.add(entity);
					// Creates the adapter if none exists yet; otherwise the new entry is shown
					// through notify alone.
					if (mAdapter == null) {
						mAdapter = new ChatMsgViewAdapter(ChatActivity.this,chatLists);
						mPullToRefreshListView.setAdapter(mAdapter);
					}
					mAdapter.notifyDataSetChanged();
					mEditTextContent.setText("");
					// Selects the last row so the message just added is in view.
					mPullToRefreshListView.getRefreshableView().setSelection(mPullToRefreshListView.getRefreshableView().getCount() - 1);
				}
				break;
				case 2001:
					Util.LogoutListener(ChatActivity.this);
				break;
			default:
				break;
			}

		}
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_send:

			send();

			break;

		}

	}

	/**
	 * Empty input sends nothing, and the message is not shown until the server replies with
	 * ret_code "0".
	 */
	private void send() {
		String contString = mEditTextContent.getText().toString();
		if (contString.length() > 0) {
			SendChatRequest sendChatRequest = new SendChatRequest();
			sendChatRequest.setAnswer_type("2");
			sendChatRequest.setContent(contString);
			sendChatRequest.setAccess_token(AppContext.getInstance().getProperty("user.access_token"));
			sendChatRequest.setDoctor_id(doctor_id);
			sendChatRequest.setContent_id(contentid);
			String json = JsonTool.complexMap2JsonM9ByRequest("LY0002", sendChatRequest);
			NetUtil.SoapWsProcessRunnableByJsonByResponse(json, new HttpAsyncJsonCallBackByResponse(){
				@Override
				public void onSuccess(String retjson, BaseResponse baseResponse) {
					if(baseResponse.getRet_code().equals("2001")){
						Message msg = new Message();
						msg.what = 2001;
						handler.sendMessage(msg);
					}else{
					JSONObject json = JsonTool.getResponseJson(retjson);
						if (json != null) {
							try {
								// The reply's own ret_code chooses the message: "0" gives 3, which
								// appends the text, and anything else gives 4, which falls to the
								// handler's default branch.
								String retcode = "" + json.get("ret_code");
								Message msg = new Message();
								if (retcode.equals("0")) {
									msg.what = 3;
								} else {
									msg.what = 4;
								}
								handler.sendMessage(msg);
							} catch (JSONException e) {
								Message msg = new Message();
								msg.what = 4;
								handler.sendMessage(msg);
							} catch (Exception e) {
							}
						}else{
							if (baseResponse.getRet_code().equals("0")) {
								handler.sendEmptyMessage(4);
							}else{
								handler.sendEmptyMessage(4);
							}
						}
					}
				}
				@Override
				public void onFailure() {
					
				}
			});
		}
	}

	/**
	 * Builds "year-month-day hour:minute" with no zero padding, so minute 7 prints as "7". MONTH
	 * is zero-based, hence the +1.
	 */
	private String getDate()
	{
		Calendar c = Calendar.getInstance();

		String year = String.valueOf(c.get(Calendar.YEAR));
		String month = String.valueOf(c.get(Calendar.MONTH) + 1);
		String day = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
		String hour = String.valueOf(c.get(Calendar.HOUR_OF_DAY));
		String mins = String.valueOf(c.get(Calendar.MINUTE));

		StringBuffer sbBuffer = new StringBuffer();
		sbBuffer.append(year + "-" + month + "-" + day + " " + hour + ":"
				+ mins);

		return sbBuffer.toString();
	}

	public void head_xiaohei(View v)
	{

	}

	private class PullingDownRefresh extends AsyncTask<Void, Void, String[]>
	{

		@Override
		protected String[] doInBackground(Void... params)
		{
			try
			{
				// The two-second pause runs off the UI thread, and onPostExecute then runs
				// initData on the UI thread.
				Thread.sleep(2000);
			}
			catch (InterruptedException e)
			{
			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result)
		{
			initData();
			// The indicator is dismissed right after initData starts its request, so it can hide
			// before the new data arrives.
			mPullToRefreshListView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

	private class PullingUpRefresh extends AsyncTask<Void, Void, String[]>
	{

		@Override
		protected String[] doInBackground(Void... params)
		{
			try
			{
				Thread.sleep(2000);
			}
			catch (InterruptedException e)
			{
			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result)
		{
			initData();
			mPullToRefreshListView.onRefreshComplete();

			super.onPostExecute(result);
		}
	}
}
