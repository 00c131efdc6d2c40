/*
 * Lets the doctor change the login password. The save button first checks that the new password
 * and its confirmation match; on a mismatch all three fields are cleared and nothing is sent.
 * Otherwise the old and new passwords, with the stored doctor id and token, go out as request
 * ES0003. The callback passes the reply to the handler, which logs out for codes 2001 and 1001,
 * shows a success toast for 0 and shows the server's ret_info for any other code.
 */
package com.hospital.KTActivity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hospital.Common.HttpAsyncJsonCallBackByResponse;
import com.hospital.Common.NetUtil;
import com.hospital.Entity.BaseResponse;
import com.hospital.Entity.ChangePassword;
import com.hospital.activitydoc.R;
import com.hospital.tools.AppContext;
import com.hospital.tools.JsonTool;
import com.hospital.tools.MyApplication;
import com.hospital.tools.Util;

/*
 * 
 * 功能描述：修改密码
 * 
 */

public class ChangePasswordActivity extends Activity{
	
	private LinearLayout head_back;
	private EditText postpassword;  //原来的密码
	private EditText checkpassword;  //再输入一次新密码
	private EditText newpassword;   //新密码
	private TextView save_tv;  //提交 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changepassword);
		
		head_back = (LinearLayout) findViewById(R.id.head_back);
		head_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		postpassword=(EditText) findViewById(R.id.postpassword);
		checkpassword=(EditText) findViewById(R.id.checkpassword);
		newpassword=(EditText) findViewById(R.id.newpassword);
		save_tv=(TextView) findViewById(R.id.save_tv);
		save_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only equality is compared, so two empty new-password fields count as matching.
				if(!newpassword.getText().toString().equals(checkpassword.getText().toString())){
					MyApplication.showToastShort("确认密码不一致！请重新输入!");
					postpassword.setText("");
					newpassword.setText("");
					checkpassword.setText("");
					return;
				}
				sub(buildChangePasswordRequest());
			}
		});
		
	}

		/**
		 * Case 1 always carries a BaseResponse, case 2001 carries none, and only case 1 reads it.
		 */
		public Handler handle=new Handler(){
			
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				BaseResponse baseResponse=(BaseResponse)msg.obj;
				switch(msg.what){
				case 1:
					
					if(baseResponse.getRet_code().equals("0")){
						Toast.makeText(ChangePasswordActivity.this, "密码已修改成功！", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(ChangePasswordActivity.this, baseResponse.getRet_info().toString(), Toast.LENGTH_SHORT).show();
					}
					break;
				case 2001:
					Util.LogoutListener(ChangePasswordActivity.this);
					break;
				default:
					break;
			}
		
			};
		};
		/**
		 * Builds a fresh entity on each submit from the fields' current text.
		 */
		private ChangePassword buildChangePasswordRequest(){
			ChangePassword d=new ChangePassword();
			
			d.setAccess_token(AppContext.getInstance().getProperty(
					"user.access_token"));
			d.setDoctor_id(AppContext.getInstance().getProperty(
					"user.doctor_id"));
			d.setNew_password(newpassword.getText().toString());
			d.setOld_password(postpassword.getText().toString());
			return d;
		}
		private void sub(ChangePassword d){
			
			String json =JsonTool.complexMap2JsonM9ByRequest("ES0003",d);
			NetUtil.SoapWsProcessRunnableByJsonByResponse(json, new HttpAsyncJsonCallBackByResponse() {
				
				@Override
				public void onSuccess(String retjson, BaseResponse baseResponse) {
					// Logout codes return early, so they never reach the ret_code check in the
					// handler; a failed call posts nothing.
					Message message = new Message();
					if(baseResponse.getRet_code().equals("2001")||baseResponse.getRet_code().equals("1001")){
						message.what = 2001;
						handle.sendMessage(message);
						return;
					}
					message.obj = baseResponse;
					message.what = 1;
					handle.sendMessage(message);
				}
				
				@Override
				public void onFailure() {
					
				}
			});
	}
}
