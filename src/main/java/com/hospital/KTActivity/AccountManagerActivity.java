/*
 * Account screen that links its buttons to the password-change, basic-info and login screens and
 * can load the signed member's details. sub builds an ES0005 request from a SignUser and sends it
 * through NetUtil; the callback parses the reply and posts a Message to handler, whose case 1
 * fills the name, sex and birth-date views. Return codes 2001 and 1001 become message 2001, which
 * calls Util.LogoutListener, and a parse failure becomes message 2.
 */
package com.hospital.KTActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hospital.Common.HttpAsyncJsonCallBackByResponse;
import com.hospital.Common.NetUtil;
import com.hospital.Entity.BaseResponse;
import com.hospital.Entity.SignUser;
import com.hospital.Entity.SignUserResponse;
import com.hospital.activitydoc.R;
import com.hospital.tools.AppContext;
import com.hospital.tools.JsonTool;
import com.hospital.tools.StringUtil;
import com.hospital.tools.Util;

import java.text.SimpleDateFormat;

/**
 * 个人信息
 * 
 */
public class AccountManagerActivity extends Activity {

	private LinearLayout head_back;
	private TextView head_title;
	private TextView tv_back;
	private TextView password_modify_tv;
	private TextView userbasickinfo_tv;
	private TextView phone_modify_tv;
	private TextView login_out_tv;
	//用户姓名
	private TextView user_name_tv;
	//用户性别
	private TextView user_sex_tv;
	//用户生日
	private TextView user_bir_tv;
	
	private SignUserResponse signUserDetail;
	
	private SignUser mSignUser = new SignUser();
	
	
	/**
	 * Created while the activity is constructed on the UI thread, so it is bound to the main
	 * looper and its cases may update views; the network callback reaches the views only through
	 * it.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			SignUserResponse detail = (SignUserResponse) msg.obj;
			// what is 1 for a parsed reply, 2 for a parse failure and 2001 for an ended login; any
			// other value is ignored.
			switch (msg.what) {
			case 1:
				if (detail == null) {
					AppContext.showToast("解析JSON失败");break;
				}
				user_name_tv.setText(detail.getName());//姓名
				// Sex code "1" shows 男, "2" shows 女, and anything else, null included, shows 未知;
				// calling equals on the literal keeps a null sex from throwing.
				if ("1".equals(detail.getSex())) {
					user_sex_tv.setText("男");
				}else if ("2".equals(detail.getSex())) {
					user_sex_tv.setText("女");
				}else {
					user_sex_tv.setText("未知");
				}
				SimpleDateFormat myFmt= new SimpleDateFormat(
				"yyyy年MM月dd日");     
				user_bir_tv.setText(StringUtil.calulateBirthByIdcard(detail.getIdcard(), myFmt));
				break;
			case 2:
				AppContext.showToast("解析JSON失败");
						break;
			case 2001:
				Util.LogoutListener(AccountManagerActivity.this);
				break;
			default:
				break;
			}
		}
		
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_manager);
		InputMethodManager manager = (InputMethodManager)  
				getSystemService(Context.INPUT_METHOD_SERVICE);
		head_back = (LinearLayout) findViewById(R.id.head_back);
		head_title = (TextView) findViewById(R.id.head_title);
		tv_back = (TextView) findViewById(R.id.tv_back);
		head_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		password_modify_tv = (TextView) findViewById(R.id.password_modify_tv);
		userbasickinfo_tv = (TextView) findViewById(R.id.userbasickinfo_tv);
		// setBounds is required because setCompoundDrawables, unlike
		// setCompoundDrawablesWithIntrinsicBounds, draws the drawable at its current bounds; the
		// 60 by 60 size is in pixels.
		Drawable drawable = this.getResources().getDrawable(R.drawable.password_icon);  
		drawable.setBounds(0, 0, 60, 60);
		password_modify_tv.setCompoundDrawables(drawable, null, null, null);
		password_modify_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AccountManagerActivity.this, ChangePasswordActivity.class);
				startActivity(intent);
			}
		});
		
		Drawable userbasickinfo_drawable = this.getResources().getDrawable(R.drawable.person);  
		userbasickinfo_drawable.setBounds(0, 0, 60, 60);
		userbasickinfo_tv.setCompoundDrawables(userbasickinfo_drawable, null, null, null);
		userbasickinfo_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AccountManagerActivity.this, UsercenterBasicInfoActivity.class);
				startActivity(intent);
			}
		});
		login_out_tv = (TextView) findViewById(R.id.login_out_tv);
		login_out_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// finish() runs before LoginActivity starts, so this screen leaves the back stack
				// and pressing back on the login screen does not return here.
				if (AppContext.getInstance().isLogin()) {
					AppContext.getInstance().Logout();
					AppContext.showToastShort("注销成功");
					finish();
					Intent intent = new Intent(AccountManagerActivity.this,LoginActivity.class);
					startActivity(intent);
				}else {
					AppContext.showToastShort("还未登录,无须注销");
				}
			}
		});
		

	}
	
	private void sub(SignUser e){
		String json = JsonTool.complexMap2JsonM9ByRequest("ES0005",e);
		NetUtil.SoapWsProcessRunnableByJsonByResponse(json, new HttpAsyncJsonCallBackByResponse() {
			
			@Override
			public void onSuccess(String retjson,BaseResponse baseResponse) {
				Message msg = new Message();
				// Both codes end the request as message 2001 before any parsing; getRet_code()
				// must not be null, or equals throws.
				if (baseResponse.getRet_code().equals("2001")||baseResponse.getRet_code().equals("1001")) {
					msg.what = 2001;
					handler.sendMessage(msg);return;
				}
				msg.what = 1;
				try {
					JSONObject json = JsonTool.getResponseJson(retjson);
					// Prefixing "" turns a missing sign_member into the text "null" instead of
					// passing null; any exception in these three steps switches what to 2.
					JSONObject signMemberJson = JSON.parseObject(""+json.getString("sign_member"));
					signUserDetail = JSON.parseObject(signMemberJson.toJSONString(),SignUserResponse.class);
				} catch (Exception e) {
					msg.what = 2;
				}
				// signUserDetail is a field, so on a failed parse obj still holds the previous result.
				// Case 2 ignores obj.
				msg.obj = signUserDetail;
				handler.sendMessage(msg);
			}
			
			@Override
			public void onFailure() {
				
			}
		});
		
		
	}	
	
	/**
	 * Reuses the single mSignUser field, so every call overwrites and returns the same object; the
	 * doctor and member ids are fixed and only the token comes from the user.access_token
	 * property.
	 */
	private SignUser getTestSignUser(){
		mSignUser.setDoctor_id("4195298460");
		mSignUser.setAccess_token(AppContext.getInstance().getProperty("user.access_token"));
		mSignUser.setSign_member_id("22");
		return mSignUser;
	}
}
