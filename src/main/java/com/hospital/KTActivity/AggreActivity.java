/*
 * Lets a doctor accept a pre-sign application by picking a sign date on three wheel views and a
 * sign mode on a radio group, then posting both to the server. onCreate wires the views, seeds the
 * wheels with today's date and reads the application id from the launching intent. After that,
 * scrolling the wheels rewrites firstday and the radio group rewrites way. The commit button
 * refuses dates before today, then buildAgreeRequest packs the fields and sub sends them as
 * request ES0012. The network callback only sorts the return code into a message, and the handler
 * then shows toasts, forces logout or opens the menu screen.
 */
package com.hospital.KTActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.hospital.Common.HttpAsyncJsonCallBackByResponse;
import com.hospital.Common.NetUtil;
import com.hospital.Entity.AggreReject;
import com.hospital.Entity.BaseResponse;
import com.hospital.activitydoc.R;
import com.hospital.tools.AppContext;
import com.hospital.tools.JsonTool;
import com.hospital.tools.Util;
import com.hospital.view.wheelview.NumericWheelAdapter;
import com.hospital.view.wheelview.OnWheelScrollListener;
import com.hospital.view.wheelview.WheelView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 
 * @Description: 同意签约
 *
 */
public class AggreActivity extends Activity {

	private WheelView year;
	private WheelView month;
	private WheelView day;
	private LinearLayout head_back; // 返回
	private TextView head_title; // 标题
	private TextView tv_back;
	private TextView commit_tv;

	/**
	 * Seeded from the calendar in onCreate before getDataPick runs; mMonth is 0-based as
	 * Calendar.MONTH returns it, so January is 0 and getDataPick adds 1.
	 */
	private int mYear = 2015;
	private int mMonth = 0;
	private int mDay = 1;
	private Calendar calendar = Calendar.getInstance();
	private LayoutInflater inflater = null;
	private LinearLayout ll_date;
	/**
	 * Chosen sign date as yyyy-MM-dd text; set to today in onCreate, rebuilt by the wheel listener
	 * and sent as pre_sign_time.
	 */
	private String firstday = "";

	/**
	 * One entity is reused and refilled by buildAgreeRequest on every submit.
	 */
	private AggreReject mAggreReject = new AggreReject();
	private String mPreSignId;
	/**
	 * Sign mode sent as pre_sign_way; it stays 到院签约 until the radio group picks the other button.
	 */
	private String way="到院签约";

	private RadioGroup radioGroup;
	private RadioButton checked_rb;
	private RadioButton unchecked_rb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aggre);
		head_back = (LinearLayout) findViewById(R.id.head_back);
		head_title = (TextView) findViewById(R.id.head_title);
		tv_back = (TextView) findViewById(R.id.tv_back);
		head_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		commit_tv = (TextView) findViewById(R.id.commit_tv);

		commit_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Picked dates before now are refused unless they format to today's text. A date
				// parsed from yyyy-MM-dd is midnight, so today itself would otherwise count as
				// past: with the clock at 10:00, today parses to 00:00 and before() is true, but
				// the equal strings let it through.
				try{
				Date dayPick = dateFormat.parse(firstday);
				Date today = new Date();

				if (dayPick.before(today)
						&& !dateFormat.format(today).equals(firstday)) {
					AppContext.showToast("签约时间不能小于当前日期");
					return;
				}
				}catch(Exception e){}
				sub(buildAgreeRequest());
			}
		});
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mYear = calendar.get(Calendar.YEAR);
		mMonth = calendar.get(Calendar.MONTH);
		mDay = calendar.get(Calendar.DAY_OF_MONTH);

		ll_date = (LinearLayout) findViewById(R.id.ll_date);
		// getDataPick must run after mYear, mMonth and mDay are set, since it positions the wheels
		// from them.
		ll_date.addView(getDataPick());
		
		radioGroup=(RadioGroup) findViewById(R.id.radioGroup);
		checked_rb=(RadioButton) findViewById(R.id.checked_rb);
		unchecked_rb=(RadioButton) findViewById(R.id.unchecked_rb);
		// Keeps way in step with the checked button; any other id falls back to the first button
		// and its mode.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId==checked_rb.getId()){
					way="到院签约";
					checked_rb.setChecked(true);
				}else if(checkedId==unchecked_rb.getId()){
					way="上门签约";
					unchecked_rb.setChecked(true);
				}else {
					way="到院签约";
					checked_rb.setChecked(true);
				}
			}
		});
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");  
		// Replaces the empty initial value with today, so a submit without scrolling sends the
		// current date and the date check can parse it.
		firstday = sdf.format(new Date()); 

		mPreSignId = getIntent().getStringExtra("preSignId");   //申请用户id

	}
	
  /**
   * Field initializers run when the activity is constructed, so this format exists before any
   * click listener set up in onCreate can use it.
   */
  private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

  /**
   * 事件监听
   */
  OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
      public void onScrollingStarted(WheelView wheel) {
      }

      // Runs after any of the three wheels stops scrolling. The day wheel is rebuilt for the
      // selected year and month, then firstday is rebuilt with month and day padded to two digits:
      // year item 124, month item 1 and day item 4 give 2024-02-05.
      public void onScrollingFinished(WheelView wheel) {
          int n_year = year.getCurrentItem() + 1900;// 年
          int n_month = month.getCurrentItem() + 1;// 月
          initDay(n_year, n_month);
          firstday = new StringBuilder().append((year.getCurrentItem() + 1900))
                  .append("-").append(((month.getCurrentItem() + 1) < 10) ? "0" + ((month.getCurrentItem() + 1)) : ((month.getCurrentItem() + 1)))
                  .append("-").append(((day.getCurrentItem() + 1) < 10) ? "0" + ((day.getCurrentItem() + 1)) : (day.getCurrentItem() + 1)).toString();
      }
  };
  
  

	/**
	 * Years run from 1900 to next year, so a wheel index is the year minus 1900, e.g. item 124 for
	 * 2024. Months run 1 to 12, padded, and their index is the month minus 1. The day wheel must
	 * be looked up before initDay, because initDay sets that field's adapter.
	 */
	private View getDataPick() {
		Calendar c = Calendar.getInstance();
		int norYear = c.get(Calendar.YEAR)+1;
		int curYear = mYear;
		int curMonth = mMonth + 1;
		int curDate = mDay;
		View view = inflater.inflate(R.layout.wheel_date_picker, null);

		// 年
		year = (WheelView) view.findViewById(R.id.year);
		NumericWheelAdapter yearAdapter = new NumericWheelAdapter(1900 ,norYear);
		year.setAdapter(yearAdapter);// 设置"年"的显示数据
		year.setLabel("年");// 添加文字
		// 月
		month = (WheelView) view.findViewById(R.id.month);
		NumericWheelAdapter monthAdapter = new NumericWheelAdapter(1, 12,
				"%02d");
		month.setAdapter(monthAdapter);
		month.setLabel("月");// 添加文字
		// 日
		day = (WheelView) view.findViewById(R.id.day);
		initDay(curYear, curMonth);
		day.setLabel("日");// 添加文字
		year.setCyclic(true);// 可循环滚动
		year.addScrollingListener(scrollListener);
		month.setCyclic(true);// 可循环滚动
		month.addScrollingListener(scrollListener);
		day.setCyclic(true);// 可循环滚动
		day.addScrollingListener(scrollListener);
		// 设置当前时间
		year.setCurrentItem(curYear - 1900);
		month.setCurrentItem(curMonth - 1);
		day.setCurrentItem(curDate - 1);
		
		return view;
	}

	/**
	 * 返回指定年月的天数
	 * 
	 * @param year
	 * @param month
	 */
	private int daysInMonth(int year, int month) {

		// Any year divisible by 4 counts as leap here, so February gives 29 for 2024 and 28 for
		// 2023; months 1, 3, 5, 7, 8, 10 and 12 give 31 and the rest give 30.
		int day = 30;
		boolean leapYear = false;
		switch (year % 4) {
		case 0:
			leapYear = true;
			break;
		default:
			leapYear = false;
			break;
		}
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			day = 31;
			break;
		case 2:
			day = leapYear ? 29 : 28;
			break;
		default:
			day = 30;
			break;
		}
		return day;
	}

	/**
	 * 将日期显示位置 同步更新
	 * 
	 * @param year
	 *            年
	 * @param month
	 *            月
	 */
	private void initDay(int year, int month) {

		// A new adapter bounds the day wheel to the month's length, e.g. 1 to 29 for February
		// 2024.
		NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(1,
				daysInMonth(year, month), "%02d");
		day.setAdapter(numericWheelAdapter);
	}
	/**
	 * Sends the entity as ES0012 and turns the reply into a handler message. Codes 2001 or 1001
	 * become 2001 (logout), 9995 or 1002 become 1002 (service error), 0 becomes 1 (success), and
	 * any other code becomes 2, carrying the response for its ret_info. A failed call posts
	 * nothing.
	 */
	private void sub(AggreReject e){
		String json =JsonTool.complexMap2JsonM9ByRequest("ES0012", e);
		NetUtil.SoapWsProcessRunnableByJsonByResponse(json, new HttpAsyncJsonCallBackByResponse() {

			@Override
			public void onFailure() {

			}

			@Override
			public void onSuccess(final String retjson,final BaseResponse baseResponse) {

				Message msg = handler.obtainMessage();
				if(baseResponse.getRet_code().equals("2001")||baseResponse.getRet_code().equals("1001")){
					msg.what = 2001;
					handler.sendMessage(msg);
				}else if(baseResponse.getRet_code().equals("9995")||baseResponse.getRet_code().equals("1002")){//判断返回码
					msg.what = 1002;
					handler.sendMessage(msg);
				}else{
					msg.what = 1;
					msg.obj = baseResponse;
					if(!"0".equals(baseResponse.getRet_code())){
						msg.what=2;
					}
					
					handler.sendMessage(msg);
				}
			}
		});
	}
	/**
	 * Runs on the UI thread, where toasts and activity starts can happen. msg.obj is set only for
	 * cases 1 and 2, so the cast yields null for the others, which never read it.
	 */
	private Handler handler=new Handler(){
	    public void handleMessage(Message msg) {
	        super.handleMessage(msg);
	        BaseResponse baseResponse=(BaseResponse)msg.obj;
	        switch (msg.what) {
	        case 1:
	        	AppContext.showToast("提交成功");
	    		// Success opens the menu screen with currentTab 1, and this screen is left open.
	    		Intent intent=new Intent(AggreActivity.this,MenuManagerActivity.class);
	    		intent.putExtra("currentTab",1);
	    		startActivity(intent);
	            break;
	            
	        case 2:
	        	AppContext.showToast("提交失败:"+baseResponse.getRet_info());
	            break;
	            
	        case 1002://1002,9995
				Toast.makeText(AggreActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
				break;               
	        case 2001:
				Util.LogoutListener(AggreActivity.this);
				break;
			default:
				break;
			}
	    }
	};

	/**
	 * Refills the shared entity with the stored doctor id and token, the intent's application id,
	 * is_agree 0, and the current firstday and way. It must run at submit time so it picks up the
	 * latest choices.
	 */
	private AggreReject buildAgreeRequest() {
		mAggreReject.setDoctor_id(AppContext.getInstance().getProperty(
				"user.doctor_id"));
		mAggreReject.setAccess_token(AppContext.getInstance().getProperty(
				"user.access_token"));
		mAggreReject.setPre_sign_id(mPreSignId);
		mAggreReject.setIs_agree("0");
		mAggreReject.setPre_sign_time(firstday);
		mAggreReject.setPre_sign_way(way);
		return mAggreReject;
	}

}
