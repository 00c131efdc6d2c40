/*
 * Signs a doctor in. onCreate starts the Baidu push service and registers a custom notification
 * style, then wires the forgot-password, register and login links. Tapping login runs
 * prepareForLogin, and only when every check passes does sub build a UserMember, send it as
 * request ES0014 and show a progress dialog. The network callback saves the returned user through
 * AppContext and posts a message to handler. handler then either toasts success, opens
 * MenuManagerActivity and finishes this screen, or toasts the server's ret_info.
 */
package com.hospital.KTActivity;

import android.app.Activity;
import android.app.Notification;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.hospital.Common.HttpAsyncJsonCallBackByResponse;
import com.hospital.Common.NetUtil;
import com.hospital.Entity.BaseResponse;
import com.hospital.Entity.UserMember;
import com.hospital.Entity.UserMemberResponse;
import com.hospital.activitydoc.R;
import com.hospital.pushService.PushUtils;
import com.hospital.tools.AppContext;
import com.hospital.tools.JsonTool;
import com.hospital.tools.MyApplication;
import com.hospital.tools.TDevice;

public class LoginActivity extends Activity {
	private TextView register_tv, login_tv,getback_password;
	private ImageView img_head, img_login;
	private EditText username_et, password_et;
	private static final String TAG = LoginActivity.class.getSimpleName();
	private Context mcontext;
	private ProgressDialog mPd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_doctor);

		// 以apikey的方式登录
        // 基本配置push服务
        Resources resource = this.getResources();
        String pkgName = this.getPackageName();
        //  启动百度pushSDK
        PushManager.startWork(this.getApplicationContext(), 0,PushUtils.getMetaValue(this, "api_key"));


        // 基本配置push服务 自定义Push Notification：
        CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
                resource.getIdentifier(
                        "notification_custom_builder", "layout", pkgName),
                resource.getIdentifier("notification_icon", "id", pkgName),
                resource.getIdentifier("notification_title", "id", pkgName),
                resource.getIdentifier("notification_text", "id", pkgName));
        // 点击后自动清除通知
        cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
        // 指定最顶层状态栏小图标
        cBuilder.setStatusbarIcon(this.getApplicationInfo().icon);
        // 指定下拉状态栏时显示的通知图标
        cBuilder.setLayoutDrawable(resource.getIdentifier(
                "simple_notification_icon", "drawable", pkgName));
        // 指定通知时开启的铃声
        Uri uri = Uri.withAppendedPath(
                MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "6");
        cBuilder.setNotificationSound(uri.toString());
        // 指定开启振动
        cBuilder.setNotificationDefaults(Notification.DEFAULT_VIBRATE);

        // Push: 设置自定义的通知样式
        PushManager.setNotificationBuilder(this, 1, cBuilder);

		register_tv = (TextView) this.findViewById(R.id.register_tv);
		login_tv = (TextView) this.findViewById(R.id.login_tv);
		username_et = (EditText) this.findViewById(R.id.username_et);
		password_et = (EditText) this.findViewById(R.id.password_et);
		getback_password = (TextView) this.findViewById(R.id.getback_password);
		getback_password.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this,GetbackPasswordActivity.class);
				startActivity(intent);
			}
		});
		
		register_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this,UserRegisterActivity.class);
				LoginActivity.this.startActivity(intent);
			}
		});

		login_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// prepareForLogin returns true when a check fails, so the negation means every
				// check passed.
				if (!LoginActivity.this.prepareForLogin()) {
					
					Intent it = new Intent();
					// The result is set before the request is sent, so RESULT_OK is recorded even
					// if the login is later rejected.
					LoginActivity.this.setResult(RESULT_OK, it);
					LoginActivity.this.sub();
		        }
				
			}
		});
	}

	private void sub() {
		// Both inputs are trimmed here, but prepareForLogin counts raw characters, so an entry of
		// only spaces passes the check and is sent as an empty string.
		final String username = username_et.getText().toString().trim();
		final String pwd = password_et.getText().toString().trim();
		// The dialog is indeterminate and cancelable, and both callbacks null the field after
		// dismissing it, so dismiss runs at most once.
		mPd = ProgressDialog.show(LoginActivity.this, "提交中..", "正在登入..请稍后....", true, true);
		UserMember u = new UserMember();
		u.setLogin_name(username);
		u.setLogin_password(pwd);
		// An empty push channel id falls back to the literal "1"; mac_type is always "1".
		if ("".equals(AppContext.getInstance().chanlid)) {
			u.setMac_id("1");
		} else {
			u.setMac_id(AppContext.getInstance().chanlid);
		}
		u.setMac_type("1");

		String json = JsonTool.complexMap2JsonM9ByRequest("ES0014", u);
		NetUtil.SoapWsProcessRunnableByJsonByResponse(json, new HttpAsyncJsonCallBackByResponse() {

			@Override
			public void onSuccess(String retjson, BaseResponse baseResponse) {
				if (mPd != null) {
					mPd.dismiss();
					mPd = null;
				}
				// message.what starts at 0. It becomes 1 only if parsing and saving finish, or 2
				// on a non-zero ret_code. If parsing throws, 0 is sent, which handler ignores, so
				// the user stays here with no toast.
				Message message = handler.obtainMessage();
				message.obj = baseResponse;
				
				if (baseResponse.getRet_code().equals("0")) {
					JSONObject json = JsonTool.getResponseJson(retjson);
					try {
						UserMemberResponse member = JSON.parseObject(json.toString(), UserMemberResponse.class);
						// 保存用户登录信息
						if (member != null) {
							AppContext.getInstance().saveUserInfo(member);
						}
						message.what = 1;

					} catch (Exception e) {
						Log.e(TAG, e.getMessage());
					}

				} else {
					
					message.what = 2;
				}
				handler.sendMessage(message);
			}
			
			@Override
			public void onFailure() {
				if (mPd != null) {
					mPd.dismiss();
					mPd = null;
				}
			}
		});
	}

	/**
	 * The handler is bound to the thread that builds the activity, so the toast and navigation run
	 * there rather than in the network callback.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			BaseResponse baseResponse = (BaseResponse) msg.obj;
			switch (msg.what) {
			case 1:
				
				try {
					MyApplication.getInstance().showToastShort("恭喜，登录成功!");
					Intent intent = new Intent(LoginActivity.this,MenuManagerActivity.class);
					LoginActivity.this.startActivity(intent);
					// Finishing removes the login screen, so back from the menu does not return
					// here.
					LoginActivity.this.finish();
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
			}
		}
	};

	/**
	 * 输入校验，未通过时返回 true
	 */
	private boolean prepareForLogin() {
		// res starts true, and the checks run in order (network, user name, password); the first
		// failing one shows its error and skips the rest.
		boolean res = true;

		if (!TDevice.hasInternet()) {
			MyApplication.getInstance().showToastShort("当前没有可用的网络链接!");
		} else if (username_et.length() == 0) {
			username_et.setError("请输入用户名");
			username_et.requestFocus();
		} else if (password_et.length() == 0) {
			password_et.setError("请输入密码");
			password_et.requestFocus();
		} else {
			res = false;
		}
		return res;
	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}

}
