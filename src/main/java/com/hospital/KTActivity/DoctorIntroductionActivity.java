/*
 * Shows one doctor's details above a paged list of patient evaluations. onCreate binds the views
 * and reads the doctor id and team name from the intent. It then sends a detail request (SG0006)
 * and an evaluation request (PJ0003). Each network callback parses its JSON into the list fields
 * and posts a message to one of two Handlers, which update the views. Return codes 2001/1001 lead
 * to Util.LogoutListener and 9995/1002 to a service-error toast. The filter buttons set
 * sendMsgBySearchFlag so the evaluation list restarts, while scrolling to the bottom resends
 * mDocEvaluate with the next page index so the new rows are appended.
 */
package com.hospital.KTActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hospital.Common.HttpAsyncJsonCallBackByResponse;
import com.hospital.Common.NetUtil;
import com.hospital.Entity.BaseResponse;
import com.hospital.Entity.DocEvaluate;
import com.hospital.Entity.DocEvaluateResponse;
import com.hospital.Entity.RegDoctorDetail;
import com.hospital.Entity.RegDoctorDetailResponse;
import com.hospital.activitydoc.R;
import com.hospital.adapter.DoctorEvaluateAdapter;
import com.hospital.tools.AppContext;
import com.hospital.tools.CircleBitmapDisplayer;
import com.hospital.tools.JsonTool;
import com.hospital.tools.Util;
import com.hospital.view.EmptyLayout;
import com.hospital.view.ExpandableTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 名医推荐详情
 */
public class DoctorIntroductionActivity extends Activity implements AbsListView.OnScrollListener {
	/**
	 * Tag for the log entries written when a JSON response cannot be parsed.
	 */
	private static final String TAG = DoctorIntroductionActivity.class
			.getSimpleName();

	/**
	 * 返回
	 */
	private LinearLayout head_back;
	/**
	 * 科室名
	 */
	private TextView department_name_tv;
	private TextView hospital_name_tv;
	private TextView doctor_name_tv;
	private TextView doctor_title_tv;
	//擅长疾病
	private TextView doctor_expert_tv;
	//个人简介
	private ExpandableTextView doctor_introduction_tv;
	private ImageView doctor_photo_iv;
	private ListView reservation_diagnosis_lv;
	/**
	 * Filled by the detail callback; handleRegDoctorDetail only reads element 0, and the list is
	 * cleared on every detail response so a record is never shown twice.
	 */
	private List<RegDoctorDetailResponse> doctorDetails = new ArrayList<RegDoctorDetailResponse>();
	/**
	 * Holds the latest parsed doctor array; it is reassigned on each response, then its items are
	 * copied into doctorDetails.
	 */
	private List<RegDoctorDetailResponse> regDoctorDetailResponses = new ArrayList<RegDoctorDetailResponse>();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private String f_access_token = "";
	private String hospital_id = null;
	private String department_id = null;
	private String doctor_id = null;
	// 评价button
	private TextView eva_tv;
	// 对评价好差中的button 1是好评 2是中评 3是差评
	private TextView eva_posi_tv, eva_mid_tv, eva_nega_tv;
	// 科室名
	private TextView team_name_tv;

	// 传过来的名字
	private String team_name;

	//全部评价listview
	private PullToRefreshListView doc_intro_eva_lv;
	// 评价填充body
	private DoctorEvaluateAdapter doctorEvaluateAdapter;
	// 真正的listview
	private ListView actualListView;
	/**
	 * The page parsed by the most recent evaluation response; it is cleared at the start of every
	 * callback.
	 */
	private List<DocEvaluateResponse> docEvaluateResponses = new ArrayList<DocEvaluateResponse>();
	/**
	 * Every evaluation loaded so far across pages; it backs the adapter and its size is what the
	 * evaluation tab shows.
	 */
	private List<DocEvaluateResponse> docEvaluateObj = new ArrayList<DocEvaluateResponse>();
	private int type = 0;
	//判断是否查找
	private boolean sendMsgBySearchFlag = false;
	//最底部加载快
	private LinearLayout mFooterView;
	//上部分内容
	private LinearLayout top_ll;
	// 下拉样式所用到
	protected com.hospital.view.EmptyLayout mErrorLayout;
	/**
	 * Built by LoadOptions, which onCreate calls before any request, so displayImage always
	 * receives non-null options.
	 */
	private DisplayImageOptions options;
	/**
	 * Set by onScroll and compared with the adapter count in onScrollStateChanged to detect the
	 * list bottom.
	 */
	private int lastItem;
	//用于上拉加载
	private DocEvaluate mDocEvaluate = new DocEvaluate();
	private View searchview;
	//图片加载配置
	private void LoadOptions() {
		// Caches photos in memory and on disc and draws them through CircleBitmapDisplayer.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true)
				.displayer(new CircleBitmapDisplayer())
				.build();
	}
	/**
	 * 医生挂号详情
	 */
	public Handler handleRegDoctorDetail = new Handler() {
		// what codes: 1 shows the parsed doctor, 2 toasts the server's ret_info, 1002 toasts a
		// service error and 2001 runs the logout listener.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// 绑定并显示数据
				team_name_tv.setText(team_name);
				// Only the first parsed doctor is shown; an empty doctor array shows nothing.
				if (doctorDetails.isEmpty()) {
					break;
				}
				// A missing introduction shows a placeholder instead of calling toString on null.
				if (doctorDetails.get(0).getDoctor_introduction() == null) {
					doctor_introduction_tv.setText( "暂无介绍");
				} else {
					//展开栏
					doctor_introduction_tv.setText( ""
							+ doctorDetails.get(0).getDoctor_introduction()
							.toString());
				}
				department_name_tv.setText(
						doctorDetails.get(0).getDepartment_name());
				hospital_name_tv.setText(
						doctorDetails.get(0).getHospital_name());
				doctor_name_tv.setText(
						doctorDetails.get(0).getDoctor_name());
				// A missing title likewise falls back to a placeholder.
				if(doctorDetails.get(0).getDoctor_title() ==  null){
					doctor_title_tv.setText(  "暂无");
				}else{
					doctor_title_tv.setText(  ""
							+ doctorDetails.get(0).getDoctor_title()
							.toString());
				}
				// FIT_XY stretches the photo to the view's bounds before it is loaded into it.
				doctor_photo_iv.setScaleType(ImageView.ScaleType.FIT_XY);
				imageLoader.displayImage(doctorDetails.get(0)
						.getDoctor_photo(), doctor_photo_iv, options, null);
				break;

			case 2:
				// The detail callback sets obj to the BaseResponse before parsing and leaves it
				// there when parsing fails, so this cast matches what case 2 receives.
				BaseResponse baseResponse = (BaseResponse) msg.obj;
				Toast.makeText(DoctorIntroductionActivity.this,
						baseResponse.getRet_info().toString(), Toast.LENGTH_SHORT)
						.show();
				break;
			case 1002:
				Toast.makeText(DoctorIntroductionActivity.this,
						R.string.service_error, Toast.LENGTH_SHORT).show();
				break;
			case 2001:
				Util.LogoutListener(DoctorIntroductionActivity.this);
				break;
			default:
				break;
			}
		}
	};

	//评价加载数据
	public Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 区分点击搜索后滚动刷新和上拉刷新
			if (sendMsgBySearchFlag == true) {
				sendMsgBySearchFlag = false;
			}
			switch (msg.what) {
			case 1:
				// 绑定并显示数据

				if (docEvaluateObj.size() == 0) {
					// 如果size为0即显示无数据
					mErrorLayout.setErrorType(EmptyLayout.NODATA);
					eva_tv.setText("评价(" + docEvaluateObj.size() + ")");
				} else {
					mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
					// The adapter is rebuilt over the whole accumulated list, so its count is the
					// total loaded, which the paging arithmetic in onScrollStateChanged relies on.
					doctorEvaluateAdapter = new DoctorEvaluateAdapter(
							DoctorIntroductionActivity.this, R.layout.order_eva_listitem,
							docEvaluateObj);
					actualListView.setAdapter(doctorEvaluateAdapter);
					eva_tv.setText("评价(" + docEvaluateObj.size() + ")");
				}
				break;

			case 2:
				// Reached from onFailure or an unexpected parse error in subEva; it swaps the list
				// for the network-error layout.
				mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
				break;
			case 2001:
				// 重新登录监听
				Util.LogoutListener(DoctorIntroductionActivity.this);
			case 1002:
				Toast.makeText(DoctorIntroductionActivity.this,
						R.string.service_error, Toast.LENGTH_SHORT).show();

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doc_introduction);
		// 返回
		head_back = (LinearLayout) findViewById(R.id.head_back);
		head_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DoctorIntroductionActivity.this.finish();

			}
		});
		// 科室名
		team_name_tv = (TextView) findViewById(R.id.team_name_tv);
		department_name_tv = (TextView) findViewById(R.id.department_name_tv);
		hospital_name_tv = (TextView) findViewById(R.id.hospital_name_tv);
		doctor_name_tv = (TextView) findViewById(R.id.doctor_name_tv);
		doctor_title_tv = (TextView) findViewById(R.id.doctor_title_tv);
		doctor_photo_iv = (ImageView) findViewById(R.id.doctor_photo_iv);
		top_ll = (LinearLayout)findViewById(R.id.top_ll);

		//介绍
		doctor_introduction_tv = (ExpandableTextView)findViewById(R.id.expand_view_2).findViewById(R.id.expand_text_view);
		//全部评价ListView相关
		doc_intro_eva_lv = (PullToRefreshListView) findViewById(R.id.doc_intro_eva_lv);
		// The inner ListView of the pull-to-refresh widget is the one that takes the adapter, the
		// scroll listener and the footer.
		actualListView = doc_intro_eva_lv.getRefreshableView();
		//下拉样式所用到
		mErrorLayout = (com.hospital.view.EmptyLayout) findViewById(R.id.error_layout);

		eva_tv = (TextView) findViewById(R.id.eva_tv);
		eva_posi_tv = (TextView) findViewById(R.id.eva_posi_tv);
		eva_mid_tv = (TextView) findViewById(R.id.eva_mid_tv);
		eva_nega_tv = (TextView) findViewById(R.id.eva_nega_tv);
		// Each filter button shows the loading state and sets the flag so the response clears old
		// rows, then requests one evaluation type.
		eva_posi_tv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
				sendMsgBySearchFlag=true;
				subEva(positiveEvaluationsRequest());
			}
		});
		eva_mid_tv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);

				sendMsgBySearchFlag=true;
				subEva(moderateEvaluationsRequest());
			}
		});
		eva_nega_tv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);

				sendMsgBySearchFlag=true;
				subEva(negativeEvaluationsRequest());
			}
		});
		eva_tv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);

				sendMsgBySearchFlag=true;
				subEva(allEvaluationsRequest());
			}
		});

		//让顶部内容获取焦点
		top_ll.setFocusable(true);
		top_ll.setFocusableInTouchMode(true);
		top_ll.requestFocus();
		// Tapping the error or empty layout reloads all evaluation types from a cleared list.
		mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
				sendMsgBySearchFlag=true;
				subEva(allEvaluationsRequest());
			}
		});
		Intent intent = getIntent();
		f_access_token = AppContext.getInstance().getProperty("user.access_token");
		doctor_id = intent.getStringExtra("YSID");
		department_id = intent.getStringExtra("BMID");
		hospital_id = intent.getStringExtra("YYID");
		// 传过来的名字
		team_name = intent.getStringExtra("TDMC");
		LoadOptions();

		//加载底部栏
		mFooterView = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.list_cell_footer, null);

		// The footer is added before any adapter is set in handle, as older Android ListViews
		// require.
		actualListView.setOnScrollListener(this);
		actualListView.addFooterView(mFooterView);
		// Set before the first evaluation request so its response starts from an empty list.
		sendMsgBySearchFlag = true;
		subRegDoctorDetail(buildDoctorDetailRequest());
		//评价
		subEva(allEvaluationsRequest());
	}

	/**
	 * The detail request carries only the doctor id.
	 */
	private RegDoctorDetail buildDoctorDetailRequest() {
		RegDoctorDetail d = new RegDoctorDetail();
		d.setDoctor_id(doctor_id);
		return d;
	}

	/**
	 * 发送加载医生详情
	 */
	private void subRegDoctorDetail(RegDoctorDetail r) {
		// SG0006 is the request code under which the request object is serialized.
		String sendRegDoctorDetailJson = JsonTool
				.complexMap2JsonM9ByRequest("SG0006", r);
		NetUtil.SoapWsProcessRunnableByJsonByResponse(
				sendRegDoctorDetailJson, new HttpAsyncJsonCallBackByResponse() {

					@Override
					public void onSuccess(String regDoctorDetailJson,
							BaseResponse baseResponse) {

						doctorDetails.clear();
						regDoctorDetailResponses.clear();
						// The message comes from handle's pool, but
						// handleRegDoctorDetail.sendMessage retargets it, so handleRegDoctorDetail
						// is the one that processes it.
						Message msg = handle.obtainMessage();
						msg.obj = baseResponse;
						if (baseResponse.getRet_code().equals("2001")
								|| baseResponse.getRet_code().equals("1001")) {
							msg.what = 2001;
							handleRegDoctorDetail.sendMessage(msg);

						} else if (baseResponse.getRet_code().equals("9995")
								|| baseResponse.getRet_code().equals("1002")) {
							msg.what = 1002;
							handleRegDoctorDetail.sendMessage(msg);

						} else {
							// The doctor field is parsed as an array first; if the server sends a
							// single object, parseArray throws JSONException and the catch branch
							// parses that one object.
							JSONObject json = JsonTool
									.getResponseJson(regDoctorDetailJson);
							try {
								JSONArray jsonArray = JSON.parseArray(json
										.get("doctor") + "");
								regDoctorDetailResponses = JSON.parseArray(
										jsonArray.toJSONString(),
										RegDoctorDetailResponse.class);
								msg.what = 1;
								doctorDetails
										.addAll(regDoctorDetailResponses);
								msg.obj = doctorDetails;
							} catch (JSONException e) {
								// 返回的是单个对象而不是数组
								JSONObject jsonObject = JSON
										.parseObject(json.get("doctor") + "");
								RegDoctorDetailResponse sddr = JSON.parseObject(
										jsonObject.toJSONString(),
										RegDoctorDetailResponse.class);
								doctorDetails.add(sddr);
								msg.what = 1;
								msg.obj = doctorDetails;
							} catch (Exception e) {
								// Any other parse error sends what 2 with obj still holding the
								// BaseResponse, so handleRegDoctorDetail toasts its ret_info.
								msg.what = 2;
								Log.e(TAG, "解析json失败", e);
							}
							handleRegDoctorDetail.sendMessage(msg);
						}

					}

					@Override
					public void onFailure() {
						// A transport failure shows the same service-error toast as return codes
						// 9995/1002.
						handleRegDoctorDetail.sendEmptyMessage(1002);
					}

				});

	}



	/**
	 * The evaluation requests, like the detail request, take the doctor id from the intent's YSID
	 * extra.
	 */
	private DocEvaluate allEvaluationsRequest() {
		DocEvaluate d = new DocEvaluate();
		d.setDoctor_id(doctor_id);
		return d;
	}

	/**
	 * Types "1", "2" and "3" select positive, moderate and negative evaluations;
	 * allEvaluationsRequest sets no type, and none of these builders sets a page index.
	 */
	private DocEvaluate positiveEvaluationsRequest() {
		DocEvaluate d = new DocEvaluate();
		d.setDoctor_id(doctor_id);
		d.setType("1");
		return d;
	}

	private DocEvaluate moderateEvaluationsRequest() {
		DocEvaluate d = new DocEvaluate();
		d.setDoctor_id(doctor_id);
		d.setType("2");
		return d;
	}

	private DocEvaluate negativeEvaluationsRequest() {
		DocEvaluate d = new DocEvaluate();
		d.setDoctor_id(doctor_id);
		d.setType("3");
		return d;
	}

	/**
	 * 发送加载医生评价
	 */
	private void subEva(DocEvaluate p) {
		mDocEvaluate = p;// 上拉加载沿用当前的医生和评价类型
		// PJ0003 is the evaluation request code; the same path serves both first pages and later
		// pages.
		String sendEvaJson = JsonTool
				.complexMap2JsonM9ByRequest("PJ0003", p);
		NetUtil.SoapWsProcessRunnableByJsonByResponse(sendEvaJson,
				new HttpAsyncJsonCallBackByResponse() {

					@Override
					public void onSuccess(String evaluationJson,
							BaseResponse baseResponse) {
						docEvaluateResponses.clear();
						// The flag decides between a fresh list, after a filter tap or the first
						// load, and appending, after a scroll.
						if (sendMsgBySearchFlag) {
							docEvaluateObj.clear();
						}
						Message msg = handle.obtainMessage();
						// These codes go to handleRegDoctorDetail, so handle does not run: the
						// flag stays set and the loading layout is left as it is.
						if (baseResponse.getRet_code().equals("2001") || baseResponse.getRet_code().equals("1001")) {
							msg.what = 2001;
							handleRegDoctorDetail.sendMessage(msg);
						} else if (baseResponse.getRet_code().equals("9995") || baseResponse.getRet_code().equals("1002")) {
							msg.what = 1002;
							handleRegDoctorDetail.sendMessage(msg);
						} else {
							JSONObject json = JsonTool
									.getResponseJson(evaluationJson);
							msg.what = 1;
							try {
								// A current_count of "0" adds nothing but keeps what 1, so a
								// cleared list shows NODATA. A scroll that finds no more rows
								// keeps the current list.
								if("0".equals(json.get("current_count") + "")){//数据为0条
									//不用刷新
								}else{

									// The rows sit two levels down, in eval_list then eval; json
									// is reassigned to eval_list here.
									json = JSON.parseObject(""+ json.get("eval_list"));
									JSONArray jsonArray = JSON.parseArray(json
											.get("eval") + "");
									docEvaluateResponses = JSON.parseArray(
											jsonArray.toJSONString(),
											DocEvaluateResponse.class);
									docEvaluateObj.addAll(docEvaluateResponses);
									msg.what = 1;
								}

							} catch (JSONException e) {
								// 返回的是单个对象而不是数组
								JSONObject jsonObject = JSON.parseObject(""
										+ json.get("eval"));
								DocEvaluateResponse rd = JSON.parseObject(
										jsonObject.toJSONString(),
										DocEvaluateResponse.class);
								docEvaluateObj.add(rd);
								msg.what = 1;
							} catch (Exception e) {
								// Any other failure switches handle to the network-error layout.
								msg.what = 2;
								Log.e(TAG, "解析json失败", e);
							}
							handle.sendMessage(msg);
						}

					}

					@Override
					public void onFailure() {
						// A transport failure also shows the network-error layout.
						handle.sendEmptyMessage(2);
					}

				});

	}

	/**
	 * 改变footer加载中。。。
	 */
	public void setFooterViewLoading(String loadMsg) {
		// The footer's progress bar and label are looked up on every call rather than stored.
		ProgressBar progress = (ProgressBar)mFooterView.findViewById(R.id.progressbar);
		TextView text = (TextView)mFooterView.findViewById(R.id.text);
		mFooterView.setVisibility(View.VISIBLE);
		progress.setVisibility(View.VISIBLE);
		text.setVisibility(View.VISIBLE);
		// An empty message falls back to the default loading text.
		if("".equals(loadMsg)){
			text.setText("加载中");
		}else{
			text.setText(loadMsg);
		}
	}

	/**
	 * 改变footer加载中。。。
	 */
	public void setFooterViewLoading() {
		setFooterViewLoading("");
	}

	/**
	 * footer加载完成
	 */
	public void setFooterViewFinished() {
		// Once the footer is removed, the list shows no loading row.
		actualListView.removeFooterView(mFooterView);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		//滚到最后
		if(doctorEvaluateAdapter != null && doctorEvaluateAdapter.getCount() != 0){
			//如果填充数据量除以翻页记录为余数是0，那么就添加下拉更多加载
			if(doctorEvaluateAdapter.getCount() % 10 == 0){
				// Loading fires only when scrolling stops with lastItem exactly equal to the
				// count. For example, firstVisibleItem 8 with 5 visible gives lastItem 10, which
				// matches a count of 10.
				if(lastItem == doctorEvaluateAdapter.getCount() && scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
					// 下一页：已显示的条数除以每页 10 条再加 1，例如 10 条时取第 2 页
					mDocEvaluate.setPage_index(""+ (doctorEvaluateAdapter.getCount() / 10 + 1));
					// This reuses the last request, so the filter type is kept. The flag is false
					// by now, so the response is appended.
					subEva(mDocEvaluate);
					setFooterViewLoading();
				}
			}else{
				setFooterViewFinished();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Subtracts 3 from the index just past the last visible row; this offset is what the
		// equality test in onScrollStateChanged compares against the adapter count.
		lastItem = firstVisibleItem + visibleItemCount - 3;


	}
}
