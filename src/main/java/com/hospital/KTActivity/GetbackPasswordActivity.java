/*
 * Password recovery screen. The code button checks the phone length, starts a 60-second countdown
 * on itself using a Timer whose task posts each tick to the UI thread, and asks "ES0002" for a
 * verification code with type "2". next_tv sends phone, code and login name to "ES0006". Each
 * reply goes to its own Handler, which toasts a success text when ret_code is "0" and the server's
 * ret_info otherwise, and onDestroy cancels the Timer.
 */
package com.hospital.KTActivity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hospital.Common.HttpAsyncJsonCallBackByResponse;
import com.hospital.Common.NetUtil;
import com.hospital.Entity.BaseResponse;
import com.hospital.Entity.FindbackPassword;
import com.hospital.Entity.Vericode;
import com.hospital.activitydoc.R;
import com.hospital.tools.JsonTool;

import java.util.Timer;
import java.util.TimerTask;

public class GetbackPasswordActivity extends Activity{
	
	private LinearLayout head_back;
	private Button get_verification_code_btn;
	private EditText find_phonenum;
	private EditText code_hint;
	private EditText find_doctorid;
	private TextView next_tv;
	/**
	 * One Timer serves every click; each click schedules a new TimerTask on it.
	 */
	private Timer timer=new Timer();
	private TimerTask task;
	private int time=60;//倒计时秒数
	private Vericode vericode =new Vericode();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.getbackpassword);
		head_back=(LinearLayout) findViewById(R.id.head_back);
		head_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		code_hint=(EditText) findViewById(R.id.code_hint);
		find_doctorid=(EditText)findViewById(R.id.find_doctorid);
		find_phonenum=(EditText) findViewById(R.id.find_phonenum);
		next_tv=(TextView) findViewById(R.id.next_tv);
		
		next_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				subBackPassword(buildFindbackPasswordRequest());
			}
		});
		
		get_verification_code_btn=(Button) findViewById(R.id.get_verification_code_btn);
		
		get_verification_code_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A phone shorter than 11 characters clears the field instead of sending.
				if(judgephone()){
					vericode.setType("2");
					vericode.setPhone(find_phonenum.getText().toString());
					time=60;
					// time and the button are touched only inside runOnUiThread, so every tick
					// reads and writes them on the main thread.
					task=new TimerTask() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// Starting from 60, the first tick runs at once and shows 60,
									// and each later tick one second on counts down until time
									// reaches 0, when the button is restored and the task stops.
									if(time<=0){
										
										code_hint.setVisibility(View.VISIBLE);
										get_verification_code_btn.setEnabled(true);
										get_verification_code_btn.setBackgroundResource(R.drawable.verification_code);
										get_verification_code_btn.setTextColor(getResources().getColor(R.color.white));
										get_verification_code_btn.setText("获取");
										time=60;
										// Cancels only this task; the Timer stays usable for the
										// next click.
										task.cancel();
									}
									else
									{
										get_verification_code_btn.setEnabled(false);
										get_verification_code_btn.setBackgroundColor(getResources().getColor(R.color.gray));
										get_verification_code_btn.setText("重新发送("+time+")");
									}
									
									time--;

								}
							});
						}
					};
					// Delay 0 and a 1000 ms period give the first tick at once, then one per
					// second.
					timer.schedule(task, 0,1000);
					
					// The code request goes out after the countdown has started, and the countdown
					// runs whatever the reply.
					subVerfCode(vericode);
					
				}else{
					find_phonenum.setText("");
				}
			}
		});
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the Timer drops any running countdown task, so no tick reaches the views
		// after the activity is destroyed.
		timer.cancel();
	}
	
	private void subBackPassword(FindbackPassword findbackPassword)
	{
		String json = JsonTool.complexMap2JsonM9ByRequest("ES0006",findbackPassword);
		
		NetUtil.SoapWsProcessRunnableByJsonByResponse(json,new HttpAsyncJsonCallBackByResponse () {
			
			@Override
			public void onSuccess(String retjson, BaseResponse baseResponse) {
				Message message=new Message();
				message.obj=baseResponse;
				message.what=1;
				// what is always 1; success or failure is told apart in the handler by ret_code.
				handleBackPassword.sendMessage(message);
			}
			@Override
			public void onFailure() {
				
			}
		});
	}
	
	public Handler handleBackPassword =new Handler(){
		public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				BaseResponse baseResponse=(BaseResponse)msg.obj;
				switch (msg.what) {
				case 1:
					if(baseResponse.getRet_code().equals("0")){
						Toast.makeText(GetbackPasswordActivity.this, "密码已经发到您的手机请及时查收", Toast.LENGTH_SHORT).show();
					}else{
						// A non-zero ret_code shows the server's ret_info text as it is.
						Toast.makeText(GetbackPasswordActivity.this, baseResponse.getRet_info().toString(), Toast.LENGTH_SHORT).show();
					}
					break;

				default:
					break;
				}
		};
	};
	
	private void subVerfCode(Vericode vericode){
			
			String json = JsonTool.complexMap2JsonM9ByRequest("ES0002",vericode);
			
			NetUtil.SoapWsProcessRunnableByJsonByResponse(json,new HttpAsyncJsonCallBackByResponse () {
				
				@Override
				public void onSuccess(String retjson, BaseResponse baseResponse) {
					Message message=new Message();
					message.obj=baseResponse;
					message.what=1;
					handleVerfCode.sendMessage(message);
				}

				@Override
				public void onFailure() {
					
				}
				
			});
			
	}
	
	public Handler handleVerfCode = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			BaseResponse baseResponse=(BaseResponse)msg.obj;
			switch(msg.what){
			case 1:
				
				if(baseResponse.getRet_code().equals("0")){
					Toast.makeText(GetbackPasswordActivity.this, "已发送", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(GetbackPasswordActivity.this, baseResponse.getRet_info().toString(), Toast.LENGTH_SHORT).show();
				}
				break;
			}
		};
		
	};
	
	/**
	 * Checks only length, so any text of 11 or more characters passes.
	 */
	private boolean judgephone() {
		boolean isTrue=false;
		if (find_phonenum.getText().toString().length()<11) {
			Toast.makeText(this, "手机号码格式错误", Toast.LENGTH_SHORT).show();
		}else {
			isTrue=true;
		}
		return isTrue;
	}
	
	private FindbackPassword buildFindbackPasswordRequest() {
		// Built fresh on each tap from the three fields' current text.
		FindbackPassword findbackpass = new FindbackPassword();
		findbackpass.setPhone(find_phonenum.getText().toString());
		findbackpass.setValidate_code(code_hint.getText().toString());
		findbackpass.setLogin_name(find_doctorid.getText().toString());
		return findbackpass;
	}

}
