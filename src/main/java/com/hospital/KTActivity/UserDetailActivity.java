/*
 * Shows one signed member's profile. On create it reads the sign-member id and member number from
 * the launching intent and adds the doctor id and access token from AppContext. It sends them as
 * an "ES0005" request through NetUtil. The network callback parses the reply into signUserDetail
 * and posts a Message to handler: handler fills the views and round avatar on success, shows a
 * toast on a parse error, and logs out on codes 2001/1001. The buttons open health archives (using
 * the ID card stored by handler) and replies, and a long press on the phone number offers to dial
 * it.
 */
package com.hospital.KTActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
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
import com.hospital.tools.CircleBitmapDisplayer;
import com.hospital.tools.JsonTool;
import com.hospital.tools.StringUtil;
import com.hospital.tools.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;

public class UserDetailActivity extends Activity {
	private LinearLayout head_back;
	private TextView head_title, tv_back, user_name_tv, user_sex_tv, time_tv,
			user_bir_tv, user_phone_tv, user_address_tv, see_replay_tv,
			see_healtharchives_tv;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private ImageView user_head_iv;
	private DisplayImageOptions options;
	private SignUserResponse signUserDetail;
	private SignUser mSignUser = new SignUser();
	/**
	 * Replaced in onCreate by the intent extra, so it is null if the caller did not supply
	 * "mSign_member_id".
	 */
	private String mSign_member_id = "";//签约Id
	private String mMember_num="";//成员编号
	/**
	 * Stays "" until handler case 1 stores the loaded ID card, so opening health archives before
	 * the reply arrives passes an empty string.
	 */
	private String user_idcard="";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_detail);
		Intent intent = getIntent();
		mSign_member_id = intent.getStringExtra("mSign_member_id");
		mMember_num=intent.getStringExtra("member_num");
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		head_back = (LinearLayout) findViewById(R.id.head_back);
		head_title = (TextView) findViewById(R.id.head_title);
		tv_back = (TextView) findViewById(R.id.tv_back);
		head_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		user_name_tv = (TextView) findViewById(R.id.user_name_tv);
		user_sex_tv = (TextView) findViewById(R.id.user_sex_tv);
		user_bir_tv = (TextView) findViewById(R.id.user_bir_tv);
		user_phone_tv = (TextView) findViewById(R.id.user_phone_tv);
		
		// Returning true consumes the long press, so no other long-click handling runs after the
		// dialog opens.
		user_phone_tv.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				dialog();
				return true;
			}
		});
		
		user_address_tv = (TextView) findViewById(R.id.user_address_tv);
		see_replay_tv = (TextView) findViewById(R.id.see_replay_tv);
		see_healtharchives_tv = (TextView) findViewById(R.id.see_healthArchives_tv);
		time_tv = (TextView) findViewById(R.id.time_tv);
		user_head_iv = (ImageView) findViewById(R.id.user_head_iv);

		see_healtharchives_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					Intent intent=new Intent(UserDetailActivity.this,HealthArchivesActivity.class);
					Bundle bundle=new Bundle();
					bundle.putString("user_name", user_name_tv.getText().toString());
					bundle.putString("user_idcard", user_idcard);
					intent.putExtras(bundle);
					intent.setClass(UserDetailActivity.this, HealthArchivesActivity.class);
					startActivity(intent);
			}
		});
		
		see_replay_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent=new Intent(UserDetailActivity.this,MyReplyActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("member_num", mMember_num);
				intent.putExtras(bundle);
				intent.setClass(UserDetailActivity.this, MyReplyActivity.class);
				startActivity(intent);
			}
		});
			
		// options is built before the request goes out, so it is already set when handler passes
		// it to displayImage.
		LoadOptions();
		sub(buildSignUserRequest());
	}

	/**
	 * 提交用户信息
	 */
	private void sub(SignUser e) {
		String json = JsonTool.complexMap2JsonM9ByRequest("ES0005",
				e);
		NetUtil.SoapWsProcessRunnableByJsonByResponse(json,
				new HttpAsyncJsonCallBackByResponse() {

					@Override
					public void onFailure() {

					}

					@Override
					public void onSuccess(String retjson,
							BaseResponse baseResponse) {
						// what starts as 1 (success) and is changed to 2001 for a logout code or
						// to 2 when parsing throws.
						Message msg = handler.obtainMessage();
						msg.what = 1;
						try {
							JSONObject json = JsonTool
									.getResponseJson(retjson);
							// Concatenating with "" turns a missing ret_code into the text "null"
							// instead of a null reference, so equals can be called and the reply
							// falls through to normal parsing.
							String ret_code = ""
									+ json.get("ret_code");
							// Both 2001 and 1001 lead to logout, and the early return ensures only
							// this one message is sent.
							if (ret_code.equals("2001")
									|| ret_code
											.equals("1001")) {
								msg.what = 2001;
								handler.sendMessage(msg);
								return;
							}
							JSONObject signMemberJson = JSON.parseObject(""
									+ json.getString("sign_member"));
							signUserDetail = JSON.parseObject(
									signMemberJson.toJSONString(),
									SignUserResponse.class);
						} catch (Exception e) {
							// ----------------------------解析出错---------------
							msg.what = 2;
						}
						// Sent for both outcomes; case 2 never reads obj, so whatever signUserDetail
						// holds after a failed parse is ignored.
						msg.obj = signUserDetail;
						handler.sendMessage(msg);
					}

				});
	}

	/**
	 * 构造请求数据
	 */
	private SignUser buildSignUserRequest() {
		// Doctor id and token are read from AppContext properties on each build, so the request
		// carries whatever the current login stored.
		mSignUser.setDoctor_id(AppContext.getInstance().getProperty(
				"user.doctor_id"));
		mSignUser.setAccess_token(AppContext.getInstance().getProperty(
				"user.access_token"));
		mSignUser.setSign_member_id(mSign_member_id);
		return mSignUser;
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The cast happens before the switch and accepts null, which is what obj holds for the
			// 2001 message.
			SignUserResponse detail = (SignUserResponse) msg.obj;
			switch (msg.what) {
			case 1:
				// Catches a reply whose sign_member parsed to null without throwing.
				if (detail == null) {
					AppContext.showToast("解析JSON失败");
					return;
				}
				user_name_tv.setText(detail.getName());
				
				// "1" means male and "2" female, and anything else, including null, shows as
				// unknown; calling equals on the literal avoids a null dereference.
				if ("1".equals(detail.getSex())) {
					user_sex_tv.setText("男");
				}else if ("2".equals(detail.getSex())) {
					user_sex_tv.setText("女");
				}else{
					user_sex_tv.setText("未知");
				}
				
				SimpleDateFormat myFmt = new SimpleDateFormat("yyyy年MM月dd日");
				// The birth date is derived from the ID card rather than read from a field, and is
				// formatted with the pattern yyyy年MM月dd日.
				user_bir_tv.setText(StringUtil.calulateBirthByIdcard(detail.getIdcard(), myFmt));
				user_phone_tv.setText(detail.getPhone());
				user_address_tv.setText(detail.getAddress());
				
				time_tv.setText(detail.getSign_time());
				imageLoader.displayImage(detail.getMem_photo(),
						user_head_iv, options, null);
				// Kept for the health-archives click, which sends it as "user_idcard".
				user_idcard=detail.getIdcard();
				break;
			case 2:// 数据解析失败，请稍后再试
				AppContext.showToast("解析JSON失败");
				break;
			case 2001:
				// Reached for both ret codes 2001 and 1001.
				Util.LogoutListener(UserDetailActivity.this);
				break;
			}
		}
	};

	private void LoadOptions() {
		// The avatar is cached in memory and on disk and drawn clipped to a circle.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).displayer(new CircleBitmapDisplayer())
				.build();
	}
	
	
	/**
	 * 建立某对话框
	 */
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认拨号"+user_phone_tv.getText().toString()+"吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// ACTION_CALL places the call directly without showing the dialer, which requires
				// the CALL_PHONE permission.
				Intent intent=new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+user_phone_tv.getText()));
				startActivity(intent);
				// After the call starts, this screen closes, so returning from the call does not
				// come back to the profile.
				finish();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();	
			}
		});
		builder.create().show();
	}
}
