/*
 * Shows one pre-sign application and lets the doctor accept it, reject it or call the applicant.
 * onCreate wires the views, reads the application id from the intent and at once requests the
 * detail as ES0016 through sub. The reply's sign_member object is parsed inside the network
 * callback and handed to the handler. The handler fills the name, sex, birth date, phone, time and
 * photo, and stores the returned application id. The accept and reject buttons forward that id to
 * AggreActivity or RejectionReasonActivity and close this screen; a long press on the phone number
 * asks before starting a call.
 */
package com.hospital.KTActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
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
import com.hospital.Entity.PreSignUser;
import com.hospital.Entity.PreSignUserResponse;
import com.hospital.activitydoc.R;
import com.hospital.tools.AppContext;
import com.hospital.tools.JsonTool;
import com.hospital.tools.StringUtil;
import com.hospital.tools.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;

/**
 * @Description: 申请详情
 * 
 */
public class ApplyDetailActivity extends Activity {

	private LinearLayout head_back; // 返回 (头部控件)
	private TextView head_title; // 标题 (头部控件)
	private TextView tv_back;
	private TextView user_name_tv;
	private TextView user_sex_tv;
	private TextView user_bir_tv;
	private TextView user_phone_tv;
	private TextView pass_tv;
	private TextView reject_tv;
	private ImageView user_head_iv;
	private TextView time_tv;
	private TextView info_tv;

	/**
	 * Id from the intent, used only to build the detail request.
	 */
	private String mPreSignId;
	/**
	 * Starts as the intent's id and is replaced by the loaded response's; pass and reject forward
	 * this value, so a tap before the detail has loaded still forwards the id.
	 */
	private String preSignId;
	/**
	 * Reused for the single detail request built in onCreate.
	 */
	private PreSignUser mPreSignUser = new PreSignUser();
	private PreSignUserResponse preSignDetail;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply_detail);
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);  
		head_back = (LinearLayout) findViewById(R.id.head_back);
		head_title = (TextView) findViewById(R.id.head_title);
		tv_back = (TextView) findViewById(R.id.tv_back);
		user_name_tv = (TextView) findViewById(R.id.user_name_tv);
		user_sex_tv = (TextView) findViewById(R.id.user_sex_tv);
		user_bir_tv = (TextView) findViewById(R.id.user_bir_tv);
		user_phone_tv = (TextView) findViewById(R.id.user_phone_tv);
		pass_tv = (TextView) findViewById(R.id.pass_tv);
		reject_tv = (TextView) findViewById(R.id.reject_tv);
		time_tv = (TextView) findViewById(R.id.time_tv);
		info_tv = (TextView) findViewById(R.id.info_tv);
		user_head_iv = (ImageView) findViewById(R.id.user_head_iv);
		// Only a long press opens the call confirmation; returning true consumes the press, so no
		// click follows it.
		user_phone_tv.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				dialog();
				return true;
			}
		});

		head_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Both buttons finish this screen after starting the next one, so going back from there
		// skips this detail.
		pass_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ApplyDetailActivity.this,
						AggreActivity.class);
				intent.putExtra("preSignId", preSignId);
				startActivity(intent);
				finish();
			}
		});
		reject_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ApplyDetailActivity.this,
						RejectionReasonActivity.class);
				intent.putExtra("preSignId", preSignId);
				startActivity(intent);
				finish();
			}
		});
		mPreSignId = getIntent().getStringExtra("preSignId");   //申请详情用户id
		preSignId = mPreSignId;
		sub(buildPreSignUserRequest());   //申请详情
	}
	
/**
 * Codes 2001 and 1001 force logout. Every other code is treated as data and parsed, and any
 * exception during parsing turns the message into case 2.
 */
private void sub(PreSignUser e){
		
		String json =JsonTool.complexMap2JsonM9ByRequest("ES0016", e);
		NetUtil.SoapWsProcessRunnableByJsonByResponse(json, new HttpAsyncJsonCallBackByResponse() {

			@Override
			public void onFailure() {

			}

			@Override
			public void onSuccess(String retjson, BaseResponse baseResponse) {

				Message msg = handler.obtainMessage();
				if(baseResponse.getRet_code().equals("2001")||baseResponse.getRet_code().equals("1001")){
					msg.what = 2001;
					handler.sendMessage(msg);
				}else{
					msg.what = 1;
					
				try{
			        JSONObject json=JsonTool.getResponseJson(retjson);
			        // sign_member is read as a string, so it is parsed a second time before being
			        // mapped onto PreSignUserResponse.
			        JSONObject signMemberJson = JSON.parseObject(""+json.getString("sign_member"));
			        preSignDetail=JSON.parseObject(signMemberJson.toJSONString(), PreSignUserResponse.class);
	
				}catch(Exception e){
					msg.what=2;
				}
				// preSignDetail is a field, so if parsing fails this carries whatever an earlier
				// parse left, or null.
				msg.obj = preSignDetail;
				
				handler.sendMessage(msg);
				}
			}
		});
	}
	/**
	 * Runs on the UI thread so the views can be set. In case 1, a null detail means no parse has
	 * ever succeeded, and it shows the same parse error as case 2.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			PreSignUserResponse detail=(PreSignUserResponse)msg.obj;
			switch (msg.what) {

			case 1:
				if(detail==null) {
				AppContext.showToast("解析JSON失败");
				break;
				}
				user_name_tv.setText(detail.getName());
				info_tv.setText("我是示例小区的"+detail.getName()+"，现在申请你们团队作为我的签约医生");
				// Sex code 1 shows 男, 2 shows 女, and anything else, null included, shows 未知;
				// putting the constant first avoids calling equals on null.
				if ("1".equals(detail.getSex())) {
					user_sex_tv.setText("男");
				} else if ("2".equals(detail.getSex())) {
					user_sex_tv.setText("女");
				} else {
					user_sex_tv.setText("未知");
				}
				SimpleDateFormat myFmt=new SimpleDateFormat("yyyy年MM月dd日");
				// The birth date comes from the id card number rather than from a separate field,
				// and is formatted like 1990年01月02日.
				user_bir_tv.setText(StringUtil.calulateBirthByIdcard(detail.getIdcard(), myFmt));
				user_phone_tv.setText(String.valueOf(detail.getPhone()));
				time_tv.setText(detail.getCreate_time());
				// From here on, the buttons forward the id returned by the server rather than the
				// one from the intent.
				preSignId = detail.getPre_sign_id();
				imageLoader.displayImage(detail.getUser_photo(),
						user_head_iv, options, null);
				break;

			case 2:
				AppContext.showToast("解析JSON失败");
				break;
			case 2001:
				Util.LogoutListener(ApplyDetailActivity.this);
				break;
			default:
				break;
			}
		};
	};
	
	private PreSignUser buildPreSignUserRequest(){
		mPreSignUser.setDoctor_id(AppContext.getInstance().getProperty(
				"user.doctor_id")); // 医生ID,设置后直接存tools中
		mPreSignUser.setAccess_token(AppContext.getInstance().getProperty(
				"user.access_token"));
		mPreSignUser.setPre_sign_id(mPreSignId);
		
		return mPreSignUser;
	}
	/**
	 * Confirming dials the number currently shown with ACTION_CALL and then closes this screen;
	 * cancelling only dismisses the dialog.
	 */
	protected void dialog() {
		  AlertDialog.Builder builder = new AlertDialog.Builder(ApplyDetailActivity.this);  
	        builder.setMessage("确认拨号"+user_phone_tv.getText().toString()+"吗？");  
	        builder.setTitle("提示");  
	        builder.setPositiveButton("确认",  
	                new DialogInterface.OnClickListener() {  
	                    public void onClick(DialogInterface dialog, int which) {  
	                        dialog.dismiss();  
	                        Intent intent = new Intent(Intent.ACTION_CALL,  
	                                Uri.parse("tel:" +user_phone_tv.getText()));  
	                                startActivity(intent);  
	                                finish();  
	                  
	                    }  
	                });  
	        
	        builder.setNegativeButton("取消",  
	                new DialogInterface.OnClickListener() {  
	                    public void onClick(DialogInterface dialog, int which) {  
	                        dialog.dismiss();  
	  
	                    }  
	                });  
	        builder.create().show();
	}

}
