/*
 * Shows the doctor's pre-sign member list, with search, paging by scroll and links to
 * ExpireUserActivity, SignUserActivity and TeamListActivity. Each request goes through
 * requestPreSignUsers on the shared mPreSignUser object. The network callback parses the reply and
 * posts a numbered message, and the handler applies it to signUsers, the list the adapter
 * displays. Search, retry and onResume set sendMsgBySearchFlag, so the next handled message clears
 * the list first and page one replaces the rows instead of being appended. Paging assumes 20-row
 * pages: the scroll listener asks for the next page, and the handler removes the footer once a
 * short or empty page arrives.
 */
package com.hospital.KTActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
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
import com.hospital.Common.HttpAsyncJsonCallBackByResponse;
import com.hospital.Common.NetUtil;
import com.hospital.Entity.BaseResponse;
import com.hospital.Entity.PreSignUserList;
import com.hospital.Entity.PreSignUserListResponse;
import com.hospital.activitydoc.R;
import com.hospital.adapter.PreSignUserAdapter;
import com.hospital.tools.AppContext;
import com.hospital.tools.JsonTool;
import com.hospital.tools.Util;
import com.hospital.view.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

public class SignManagerActivity extends Activity implements AbsListView.OnScrollListener{

	/**
	 * Holds the parsed page only inside the network callback; it is handed to the handler as
	 * msg.obj, and its rows are copied into signUsers there.
	 */
	private List<PreSignUserListResponse> preSignUsers = new ArrayList<PreSignUserListResponse>();
	private PreSignUserAdapter preSignUserAdapter;
	private RelativeLayout exprire_user_rl,sign_user_rl,my_team_rl;
	private ListView pre_sign_user_lv;//带签约用户列表
	private LinearLayout head_back;//返回
	private TextView head_title,tv_back,search_tv;
	private List<PreSignUserListResponse> signUsers = new ArrayList<PreSignUserListResponse>();//列表显示的数据
	protected EmptyLayout mErrorLayout;
	private EditText search_content_et;
	/**
	 * Set to true just before a first-page request and reset by the handler when the reply
	 * arrives, so it decides whether that reply replaces or extends signUsers.
	 */
	private boolean sendMsgBySearchFlag = false;
	private String search_key;
	/**
	 * Shared request object. firstPageRequest resets it to page one, and load-more increments its
	 * page_index in place.
	 */
	private PreSignUserList mPreSignUser = new PreSignUserList();
	private LinearLayout mFooterView;
	
	/**
	 * The message codes come from requestPreSignUsers: 1 carries a parsed page, 2 a parse failure
	 * with the BaseResponse, 3 an empty result, 2001 goes to Util.LogoutListener and 1002 is a
	 * network failure.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Size before this page is added (0 when it replaces the list); comparing it afterwards
			// detects an empty page.
			int objSize = sendMsgBySearchFlag ? 0 : signUsers.size();
			// The list is cleared when the reply arrives, not when the request is sent, so the old
			// rows stay on screen while the request is in flight; this also runs before error
			// messages, so a failed refresh leaves the list empty.
			if(sendMsgBySearchFlag){
				sendMsgBySearchFlag = false;
				signUsers.clear();
				preSignUserAdapter.notifyDataSetChanged();
			}
			switch (msg.what) {
			case 1:
				List<PreSignUserListResponse> responsesList = (List<PreSignUserListResponse>) msg.obj;
				signUsers.addAll(responsesList);
				preSignUserAdapter.notifyDataSetChanged();
				if(signUsers.size() > 0){
					// The footer goes once paging cannot continue. With 45 rows, 45 % 20 = 5 and
					// the last page was short. If the list had 40 rows before and still has 40,
					// the page added nothing.
					if (signUsers.size() % 20 != 0 || objSize == signUsers.size()) {
						setFooterViewFinished();
					}
					mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
				}
				break;
			case 2:
				setFooterViewFinished();
				// msg.obj is still the BaseResponse set before parsing, because the parse-failure
				// path in onSuccess changes only msg.what, so getRet_info is available for the
				// toast.
				BaseResponse baseResponse = (BaseResponse) msg.obj;
				Toast.makeText(SignManagerActivity.this, baseResponse.getRet_info(), Toast.LENGTH_LONG).show();
				mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
				break;
			case 3:
				setFooterViewFinished();
				preSignUserAdapter.notifyDataSetChanged();
				// After a search or refresh the list was already cleared above, so this refresh
				// shows an empty list under the NODATA overlay.
				mErrorLayout.setErrorType(EmptyLayout.NODATA);
				break;
			case 2001:
				Util.LogoutListener(SignManagerActivity.this);
				break;
			case 1002:
				mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
				Toast.makeText(SignManagerActivity.this, "网络连接失败！", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_manager);
		head_back = (LinearLayout) this.findViewById(R.id.head_back);
		head_title = (TextView) this.findViewById(R.id.head_title);
		tv_back = (TextView) this.findViewById(R.id.tv_back);
		search_tv = (TextView) this.findViewById(R.id.search_tv);
		search_content_et = (EditText) this.findViewById(R.id.search_content_et);
		exprire_user_rl = (RelativeLayout) this.findViewById(R.id.exprire_user_rl);
		sign_user_rl = (RelativeLayout) this.findViewById(R.id.sign_user_rl);
		my_team_rl = (RelativeLayout) this.findViewById(R.id.my_team_rl);
		pre_sign_user_lv = (ListView) this.findViewById(R.id.pre_sign_user_lv);
		// The activity itself is the scroll listener; onScroll tracks lastItem and
		// onScrollStateChanged triggers load-more.
		pre_sign_user_lv.setOnScrollListener(this);
		head_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		search_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				search_key = search_content_et.getText().toString();
				sendMsgBySearchFlag = true;
				requestPreSignUsers(firstPageRequest());
			}
		});
		// When opened from the menu the back button is hidden with INVISIBLE, which keeps its
		// space in the header layout.
		boolean entryMenu = getIntent().getBooleanExtra("entryMenu", false);
		if(entryMenu){
			head_back.setVisibility(View.INVISIBLE);
		}
		exprire_user_rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(SignManagerActivity.this,ExpireUserActivity.class);
				startActivity(intent);
			}
		});
		sign_user_rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(SignManagerActivity.this,SignUserActivity.class);
				startActivity(intent);
			}
		});
		my_team_rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(SignManagerActivity.this,TeamListActivity.class);
				startActivity(intent);
			}
		});
		mErrorLayout = (EmptyLayout) findViewById(R.id.error_layout);
		mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
				// Retry always restarts at page one and replaces whatever rows are listed.
				sendMsgBySearchFlag = true;
				requestPreSignUsers(firstPageRequest());
			}
		});
		
		// The footer is added before setAdapter. Older platform versions reject addFooterView
		// after an adapter is set, and firstPageRequest adds it back later if it was removed.
		mFooterView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.list_cell_footer, null);
		pre_sign_user_lv.addFooterView(mFooterView);
		preSignUserAdapter = new PreSignUserAdapter(this, R.layout.pre_sign_user_item, signUsers);
		pre_sign_user_lv.setAdapter(preSignUserAdapter);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// onCreate makes no request, so this call also loads the first screen, and every return to
		// this activity reloads page one with the current search_key.
		sendMsgBySearchFlag = true;
		requestPreSignUsers(firstPageRequest());
	}
	//获取列表的方法
	private void requestPreSignUsers(PreSignUserList user){
		// search_key is null until the first search, so earlier requests carry a null name.
		user.setName(search_key);
		// The request object is serialized under operation code ES0009 and sent asynchronously;
		// the callback runs later and only talks to the UI through handler.
		String json = JsonTool.complexMap2JsonM9ByRequest("ES0009", user);
		NetUtil.SoapWsProcessRunnableByJsonByResponse(json, new HttpAsyncJsonCallBackByResponse() {
			@Override
			public void onFailure() {
				// 翻页失败时退回页码，下次仍请求这一页
				if(Integer.parseInt(user.getPage_index()) > 1){
					user.setPage_index(""+(Integer.parseInt(user.getPage_index())-1));
				}
				// The network failure is reported with code 1002, the same code used for the 9995
				// and 1002 ret_code replies below.
				handler.sendEmptyMessage(1002);
			}
			@Override
			public void onSuccess(String retjson,BaseResponse baseResponse) {
				preSignUsers.clear();
				Message msg = handler.obtainMessage();
				msg.obj = baseResponse;
				// ret_code values are compared as strings: 2001 or 1001 go to logout, 9995 or 1002
				// to the network error, and anything else is treated as data.
				if(baseResponse.getRet_code().equals("2001") || baseResponse.getRet_code().equals("1001")){
					msg.what = 2001;
					handler.sendMessage(msg);
				}else if(baseResponse.getRet_code().equals("9995") || baseResponse.getRet_code().equals("1002")){
					msg.what = 1002;
					handler.sendMessage(msg);
				} else{
					msg.what = 1;
					JSONObject json = JsonTool.getResponseJson(retjson);
					// Prefixing with "" turns a missing current_count into "null", which does not
					// equal "0" and goes on to parsing.
					if ("0".equals(""+json.get("current_count"))){
						msg.what = 3;
						handler.sendMessage(msg);
					}else{	
						json = JSON.parseObject(""+json.get("pre_members"));
						try {
							// pre_member can arrive as an array or as a single object. parseArray
							// throws JSONException on an object, and the catch below wraps that
							// one object in a list, so the handler always receives a List.
							JSONArray preMemberArray = JSON.parseArray(""+json.get("pre_member"));
							preSignUsers = JSON.parseArray(preMemberArray.toJSONString(), PreSignUserListResponse.class);
							msg.obj = preSignUsers;
						} catch (JSONException e) {
							PreSignUserListResponse preSignUser = JSON.parseObject(JSON.parseObject(""+json.getString("pre_member")).toJSONString(), PreSignUserListResponse.class);
							preSignUsers.clear();
							preSignUsers.add(preSignUser);
							msg.obj = preSignUsers;
						}catch (Exception e) {
							// Any other parse error becomes message 2. msg.obj is left as the
							// BaseResponse, so the handler can still read its ret_info.
							msg.what = 2;
						}
						handler.sendMessage(msg);				
					}	
				}
			}
		});
	}
	/**
	 * Index of the last visible row, footer included, updated on every onScroll call.
	 */
	private int lastItem;
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (preSignUserAdapter != null && preSignUserAdapter.getCount() != 0) {
			// The footer sits at position getCount(), so lastItem equals the count only when the
			// footer is the last visible row. State 0 is SCROLL_STATE_IDLE, so loading starts once
			// scrolling stops, and only when the last asked page has arrived.
			if (preSignUserAdapter.getCount() % 10 == 0 && (lastItem == preSignUserAdapter.getCount()) && scrollState == SCROLL_STATE_IDLE
					&& signUsers.size() == 20 * Integer.parseInt(mPreSignUser.getPage_index())) {
				
				// 加载更多功能的代码
				mPreSignUser.setPage_index(""+(Integer.parseInt(mPreSignUser.getPage_index())+1));
				requestPreSignUsers(mPreSignUser);
				setFooterViewLoading();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// For example, with rows 11 to 20 visible (firstVisibleItem 11, visibleItemCount 10),
		// lastItem is 20, which is the footer's position when the adapter holds 20 rows.
		lastItem = firstVisibleItem + visibleItemCount -1 ;
	}
	/**
	 * Removing the footer stops load-more, because lastItem can then no longer reach getCount();
	 * firstPageRequest puts the footer back.
	 */
	public void setFooterViewFinished(){
		
		pre_sign_user_lv.removeFooterView(mFooterView);
		
	}
	
	/**
	 * Shows the footer's progress bar and text; an empty loadMsg falls back to the default loading
	 * text.
	 */
	public void setFooterViewLoading(String loadMsg){
		
		ProgressBar progress = (ProgressBar) mFooterView.findViewById(R.id.progressbar);
		TextView text = (TextView) mFooterView.findViewById(R.id.text);
		
		mFooterView.setVisibility(View.VISIBLE);
		progress.setVisibility(View.VISIBLE);
		text.setVisibility(View.VISIBLE);
		
		if ("".equals(loadMsg)) {
			text.setText("加载中");
		}else{
			text.setText(loadMsg);
		}
	}
	public void setFooterViewLoading(){
		setFooterViewLoading("");
	}
	/**
	 * Resets paging to page one with 20 rows, so every caller except load-more starts over; the
	 * footer that a short page removed is put back.
	 */
	private PreSignUserList firstPageRequest(){
		if(pre_sign_user_lv.getFooterViewsCount() == 0) pre_sign_user_lv.addFooterView(mFooterView);
		mPreSignUser.setDoctor_id(AppContext.getInstance().getProperty("user.doctor_id"));
		mPreSignUser.setAccess_token(AppContext.getInstance().getProperty("user.access_token"));
		mPreSignUser.setState("0|1|2");
		mPreSignUser.setPage_index("1");
		mPreSignUser.setPage_size("20");
		return mPreSignUser;
	}
}
