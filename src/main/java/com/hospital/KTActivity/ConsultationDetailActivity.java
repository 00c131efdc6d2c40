/*
 * Shows a consultation detail screen with a signed member's name, sex and birth date. onCreate
 * sets the layout and wires the back button to finish. sub sends request ES0005 with a SignUser,
 * parses the reply's "sign_member" object into a SignUserResponse and posts it to the handler,
 * which fills the text views on the UI thread. getTestSignUser fills the shared mSignUser with
 * fixed doctor and member ids and the stored access token.
 */
package com.hospital.KTActivity;

import android.app.Activity;
import android.content.Context;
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

public class ConsultationDetailActivity extends Activity {
	private LinearLayout head_back;

	private TextView head_title, tv_back;
	private SignUser mSignUser = new SignUser();
	private TextView user_name_tv;
	private TextView user_sex_tv;
	private TextView user_bir_tv;
	private TextView password_modify_tv;
	private TextView phone_modify_tv;
	/**
	 * Holds the most recently parsed member detail across calls to sub.
	 */
	private SignUserResponse signUserDetail;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.consultation_detail);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		head_back = (LinearLayout) findViewById(R.id.head_back);
		head_title = (TextView) findViewById(R.id.head_title);
		tv_back = (TextView) findViewById(R.id.tv_back);

		head_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			SignUserResponse detail = (SignUserResponse) msg.obj;
			switch (msg.what) {
			case 1:
				// A null detail means parsing produced no object, so the screen shows the
				// parse-failure toast instead of filling the fields.
				if (detail == null) {
					AppContext.showToast("解析JSON失败");
				} else {
				    user_name_tv.setText(detail.getName());//姓名
				    
				    // Sex code "1" shows 男, "2" shows 女, and anything else, null included, shows
				    // 未知. Calling equals on the literal keeps a null code from throwing.
				    if("1".equals(detail.getSex())){
				    	user_sex_tv.setText("男");
				    }else if("2".equals(detail.getSex())){
				    	user_sex_tv.setText("女");
				    }else{
				    	user_sex_tv.setText("未知");
				    }
				    // The birth date is derived from the ID card number by StringUtil and
				    // formatted with a four-digit year and two-digit month and day.
				    SimpleDateFormat myFmt = new SimpleDateFormat("yyyy年MM月dd日");
				    user_bir_tv.setText(StringUtil.calulateBirthByIdcard(detail.getIdcard(), myFmt));//生日
				}
				break;
			case 2:
					AppContext.showToast("解析JSON失败");
				break;
			case 2001:
				Util.LogoutListener(ConsultationDetailActivity.this);
				break;
			default:
				break;
			}

		}
	};
	private void sub(SignUser e) {
		String valueStr = JsonTool.complexMap2JsonM9ByRequest("ES0005", e);
		NetUtil.SoapWsProcessRunnableByJsonByResponse(valueStr, new HttpAsyncJsonCallBackByResponse(){
			
			@Override
			public void onSuccess(String retjson, BaseResponse baseResponse) {
				Message msg = new Message();
				// Either code sends message 2001, which calls Util.LogoutListener.
				if(baseResponse.getRet_code().equals("2001") || baseResponse.getRet_code().equals("1001")){
					msg.what = 2001;
					handler.sendMessage(msg);
				}else{
					msg.what = 1;
					// Any exception while reading or parsing the reply switches the message to 2,
					// which shows the parse-failure toast.
					try{
					JSONObject json = JsonTool.getResponseJson(retjson);
					JSONObject signMemberJson = JSON.parseObject(""+ json.getString("sign_member"));
					 signUserDetail = JSON.parseObject(signMemberJson.toJSONString(), SignUserResponse.class);
				    }catch(Exception e){
				    	msg.what = 2;
				    }
					// signUserDetail is a field, so after a failed parse obj still carries the previous
					// result; case 2 does not read it.
					msg.obj = signUserDetail;
					handler.sendMessage(msg);
				}
			}
			
			@Override
			public void onFailure() {
				
			}
		});
	}

	/**
	 * Returns the same mSignUser instance each time and overwrites its fields on every call.
	 */
	private SignUser getTestSignUser(){
		mSignUser.setDoctor_id("4195298460");//医生id
		mSignUser.setAccess_token(AppContext.getInstance().getProperty("user.access_token"));
		mSignUser.setSign_member_id("22");//签约成员id
		return mSignUser;
	}
}
