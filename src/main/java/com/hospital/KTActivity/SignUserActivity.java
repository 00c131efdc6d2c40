/*
 * Lists all of the doctor's signed members in a single request, sorted by the first pinyin letter
 * of each name, with search and a letter side bar to jump through the list. requestSignUsers sends
 * the shared mExpireUser that buildSignUsersRequest prepares, and the callback posts a numbered
 * message. The handler fills in sort letters with filledData, adds the rows to signUsers and sorts
 * them with PinyinComparator before the adapter refreshes. Search and retry set
 * sendMsgBySearchFlag, so the next reply replaces the list instead of extending it. Tapping a row
 * opens UserDetailActivity with that member's member_num and sign_member_id.
 */
package com.hospital.KTActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.hospital.Common.HttpAsyncJsonCallBackByResponse;
import com.hospital.Common.NetUtil;
import com.hospital.Entity.BaseResponse;
import com.hospital.Entity.ExpireUser;
import com.hospital.Entity.ExpireUserResponse;
import com.hospital.activitydoc.R;
import com.hospital.adapter.SignUserAdapter;
import com.hospital.tools.AppContext;
import com.hospital.tools.ChinsesToEnglish;
import com.hospital.tools.JsonTool;
import com.hospital.tools.PinyinComparator;
import com.hospital.tools.SideBar;
import com.hospital.tools.Util;
import com.hospital.view.EmptyLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SignUserActivity extends Activity {
	
	private List<ExpireUserResponse> pageSignUsers = new ArrayList<ExpireUserResponse>();
	private SignUserAdapter signUserAdapter;
	private LinearLayout head_back;//返回
	private TextView head_title,tv_back,search_tv;//搜索按钮
	private ListView sign_user_lv;//签约用户列表
	protected EmptyLayout mErrorLayout;
	private List<ExpireUserResponse> signUsers = new ArrayList<ExpireUserResponse>();
	
	private EditText search_content_et;//搜索内容input框
	private boolean sendMsgBySearchFlag = false;
	private String search_key;
	private ExpireUser mExpireUser = new ExpireUser();
	private PinyinComparator pinyinComparator;
	private SideBar sideBar;
	private TextView dialog;
	private ChinsesToEnglish chinsesToEnglish;
	private int lastItem;
	private LinearLayout mFooterView;
	
	/**
	 * The codes come from requestSignUsers: 1 carries parsed rows, 2 is a network or parse
	 * failure, 5 is an empty result and 2001 goes to Util.LogoutListener.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(sendMsgBySearchFlag){
				sendMsgBySearchFlag = false;
				signUsers.clear();
				signUserAdapter.notifyDataSetChanged();
			}
			switch (msg.what) {
			case 1:
				List<ExpireUserResponse> responsesList = (List<ExpireUserResponse>) msg.obj;
				// Sort letters must be set before sorting, because the comparator orders rows by
				// them; the whole list is re-sorted after each merge.
				filledData(responsesList);
				signUsers.addAll(responsesList);
				Collections.sort(signUsers, pinyinComparator);
				signUserAdapter.notifyDataSetChanged();
				mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
				break;
			case 2:
				mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
				break;
			case 5:
				signUserAdapter.notifyDataSetChanged();
				mErrorLayout.setErrorType(EmptyLayout.NODATA);
				break;
			case 2001:
				Util.LogoutListener(SignUserActivity.this);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_user);
		final InputMethodManager systemService = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		head_back = (LinearLayout) this.findViewById(R.id.head_back);
		head_title = (TextView) this.findViewById(R.id.head_title);
		tv_back = (TextView) this.findViewById(R.id.tv_back);
		search_tv = (TextView) this.findViewById(R.id.search_tv);
		search_content_et = (EditText) this.findViewById(R.id.search_content_et);
		sign_user_lv = (ListView) this.findViewById(R.id.sign_user_lv);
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
				requestSignUsers(buildSignUsersRequest());
			}
		});
		mErrorLayout = (EmptyLayout) findViewById(R.id.error_layout);
		mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
				sendMsgBySearchFlag = true;
				requestSignUsers(buildSignUsersRequest());
			}
		});
		signUserAdapter = new SignUserAdapter(this, R.layout.sign_user_item, signUsers);
		sign_user_lv.setAdapter(signUserAdapter);
		sign_user_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,int i, long l) {
				Intent intent = new Intent(SignUserActivity.this, UserDetailActivity.class);
				// getItem(i) indexes the sorted signUsers list the adapter was built with, so the
				// extras match the row that was tapped.
				intent.putExtra("member_num", signUserAdapter.getItem(i).getMember_num());
				intent.putExtra("mSign_member_id", signUserAdapter.getItem(i).getSign_member_id());
				startActivity(intent);
			}

		});
		pinyinComparator = new PinyinComparator();
	       sideBar =  (SideBar) findViewById(R.id.sidrbar);
	       dialog = (TextView) findViewById(R.id.dialog);
	       sideBar.setTextView(dialog);
	       //设置右侧触摸监听
	       sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
				
				@Override
				public void onTouchingLetterChanged(String s) {
					//该字母首次出现的位置
					int position = signUserAdapter.getPositionForSection(s.charAt(0));
					// When no row carries the touched letter the adapter returns -1 and the list
					// does not move.
					if(position != -1){
						sign_user_lv.setSelection(position);
					}
					
				}
	       });
		// This screen loads only once, in onCreate; there is no reload in onResume, so returning
		// here shows the rows from the last reply.
		requestSignUsers(buildSignUsersRequest());
	}
	private void requestSignUsers(ExpireUser user){
		// search_key is null until the first search, so the first request carries a null member
		// name.
		user.setMember_name(search_key);
		String json = JsonTool.complexMap2JsonM9ByRequest("ES0004", user);
		NetUtil.SoapWsProcessRunnableByJsonByResponse(json, new HttpAsyncJsonCallBackByResponse() {
			@Override
			public void onFailure() {
				handler.sendEmptyMessage(2);
			}
			@Override
			public void onSuccess(String retjson,BaseResponse baseResponse) {
				
				
				pageSignUsers.clear();//清空之前的返回值
				Message msg = handler.obtainMessage();
				// Only ret_code 2001 or 1001 is singled out; every other code, error codes
				// included, goes on to be parsed as data.
				if(baseResponse.getRet_code().equals("2001") || baseResponse.getRet_code().equals("1001")){
					msg.what = 2001;
					handler.sendMessage(msg);
				}else{
					msg.what = 1;
					JSONObject json = JsonTool.getResponseJson(retjson);
					// A total of 0 ends in message 5 (no data), a failed parse in message 2. ""+
					// makes a missing total "null", which is parsed as data.
					if ("0".equals(""+json.get("total_count"))){
						msg.what = 5;
						handler.sendMessage(msg);
					}else{
						if (!"0".equals(""+json.get("total_count"))){
								json = JSON.parseObject(""+json.get("sign_members"));
								try {
									// sign_member can be an array or a single object. parseArray
									// throws JSONException on an object, and the catch wraps that
									// object in a one-element list for the handler.
									JSONArray signMemberArray = JSON.parseArray(""+json.get("sign_member"));
									pageSignUsers = JSON.parseArray(signMemberArray.toJSONString(), ExpireUserResponse.class);
									msg.obj = pageSignUsers;
								} catch (JSONException e) {
									ExpireUserResponse signUser = JSON.parseObject(JSON.parseObject(""+json.getString("sign_member")).toJSONString(), ExpireUserResponse.class);
									pageSignUsers.clear();
									pageSignUsers.add(signUser);
									msg.obj = pageSignUsers;
								}catch (Exception e) {
									// On this path msg.obj stays null, and case 2 in the handler
									// does not read it.
									msg.what = 2;
								}
						}
						handler.sendMessage(msg);	
					}
								
				}
			}
		});
	}
	
	//构造签约用户列表的请求参数
	private ExpireUser buildSignUsersRequest(){
		mExpireUser.setDoctor_id(AppContext.getInstance().getProperty("user.doctor_id"));
		mExpireUser.setAccess_token(AppContext.getInstance().getProperty("user.access_token"));
		mExpireUser.setPage_index("1");
		// Page index 1 with a page size of 99999 asks for the whole list in one reply; this screen
		// has no load-more.
		mExpireUser.setPage_size("99999");
		return mExpireUser;
	}
	/**
	 * 为列表数据填充排序用的首字母
	 */
	private List<ExpireUserResponse> filledData(List<ExpireUserResponse> users) {
		// Works in place and returns the same list. For example, a name whose pinyin string starts
		// with "li" gets "L", and one that starts with a digit or symbol gets "#".
		for (int i = 0; i < users.size(); i++) {
			//汉字转换成拼音
			String pinyin = ChinsesToEnglish.getPingYin(users.get(i).getName());
			//取拼音首字母
			String sortString = pinyin.substring(0, 1).toUpperCase();
			//正则表达式，判断首字母是否是英文字母
			if(sortString.matches("[A-Z]")){
				users.get(i).setSortLetters(sortString.toUpperCase());
			}else{
				users.get(i).setSortLetters("#");
			}
		}
		return users;

	}
}
