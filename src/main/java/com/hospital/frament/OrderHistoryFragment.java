/*
 * Shows a paged list of a doctor's orders and lets the user narrow it to the last 3, 6 or 12
 * months. Every request goes through sub, which turns the shared mDocOrder into an "ES0017" JSON
 * request and hands it to NetUtil. The callback sorts the reply by ret_code and posts a Message to
 * handle, which updates orders (the adapter's backing list), the error layout and the footer.
 * Scrolling to the bottom while the row count is a multiple of 20 raises page_index in mDocOrder
 * and requests the next page. The range buttons set sendMsgBySearchFlag so that the reply replaces
 * the rows instead of appending to them.
 */
package com.hospital.frament;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.hospital.Entity.DocOrder;
import com.hospital.Entity.DocOrderResponse;
import com.hospital.activitydoc.R;
import com.hospital.adapter.OrderDocAdapter;
import com.hospital.tools.AppContext;
import com.hospital.tools.JsonTool;
import com.hospital.tools.Util;
import com.hospital.view.EmptyLayout;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 已接单列表fragment
 *
 */
public class OrderHistoryFragment extends Fragment implements OnScrollListener {
	private static final String TAG = OrderHistoryFragment.class.getSimpleName();
	// 下拉刷新
	PullToRefreshListView mPullToRefreshListView;
	private Context mContext;
	private LinearLayout mFooterView;
	private ListView actualListView;
	/**
	 * Set by onScroll and compared with the adapter count in onScrollStateChanged to tell when the
	 * list has reached the bottom.
	 */
	private int lastItem;
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	// 空属性布局
	protected EmptyLayout mErrorLayout;
	protected int mStoreEmptyState = -1;
	// 加载orderdocAdapter
	private OrderDocAdapter orderdocAdapter;
	// 设置集合变量
    private DocOrder docOrder = new DocOrder();
	/**
	 * Holds only the rows parsed from the latest reply; it reaches the handler as msg.obj and is
	 * copied into orders there.
	 */
	private List<DocOrderResponse> docOrderResponse = new ArrayList<DocOrderResponse>();
	/**
	 * Backing list shared with orderdocAdapter; only the handler changes it, and each change is
	 * followed by notifyDataSetChanged.
	 */
	private List<DocOrderResponse> orders = new ArrayList<DocOrderResponse>();
    /**
     * One request object reused by every query: the range builders, the paging in
     * onScrollStateChanged and the error-layout retry all change and resend this same instance, so
     * its page_index and dates carry over from one request to the next.
     */
    private DocOrder mDocOrder=new DocOrder();
    private TextView nodata_tv;
    private ImageView month_12,month_6,month_3;
    /**
     * Set by a range button before sub, read in the network callback to mark that reply with arg1
     * = 1, and cleared by the handler on the next message it receives.
     */
    private boolean sendMsgBySearchFlag=false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.order_listview_ordhis,container, false);
		mContext = getActivity();
		month_6=(ImageView) view.findViewById(R.id.month_6);
		month_3=(ImageView) view.findViewById(R.id.month_3);
		month_12=(ImageView) view.findViewById(R.id.month_12);
		// Each range button resets paging to page 1 and flags the request as a new search, so the
		// handler clears the current rows before showing the result.
		month_3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendMsgBySearchFlag=true;
				sub(firstPageRequest3Months());
			}
		});
		month_6.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendMsgBySearchFlag=true;
				sub(firstPageRequest6Months());
			}
		});
		month_12.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendMsgBySearchFlag=true;
				sub(firstPageRequest12Months());
			}
		});
		mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.order_ord_lv);
		actualListView = mPullToRefreshListView.getRefreshableView();
		mErrorLayout = (EmptyLayout) view.findViewById(R.id.error_layout);
		mErrorLayout.setOnLayoutClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry resends mDocOrder as it stands, meaning the last range and page that were
				// requested.
				mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
				sub(mDocOrder);
			}
		});
		actualListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
									long id) {
			}
		});
		//加载第一页循环显示数据
		orderdocAdapter = new OrderDocAdapter(mContext,R.layout.order_ord_listitem,orders);
		actualListView.setAdapter(orderdocAdapter);
		mFooterView = (LinearLayout) inflater.inflate(
				R.layout.list_cell_footer, null);
		actualListView.setOnScrollListener(this);
		actualListView.addFooterView(mFooterView);
		// Initial load: page 1, with no begin date set by this fragment.
		sub(firstPageRequest());
		return view;
	}
	// 获取默认的doctor信息
	private DocOrder firstPageRequest(){
		// Sets the end date to today and page 1 of 20 but no begin date, so a begin date left in
		// mDocOrder by an earlier range search still applies.
		Date nowDate = new Date();
		mDocOrder.setAccess_token(AppContext.getInstance().getProperty("user.access_token"));
		mDocOrder.setDoctor_id(AppContext.getInstance().getProperty("user.doctor_id"));
		mDocOrder.setSearch_enddate(dateFormat.format(nowDate));
		mDocOrder.setPage_index("1");
		mDocOrder.setPage_size("20");
		return mDocOrder;
	}
	// 获取3个月数据信息
	private DocOrder firstPageRequest3Months(){
		Date nowDate = new Date();
		Date postDate=new Date();
		// Calendar.add with a negative MONTH goes back whole months and clamps the day when the
		// target month is shorter, e.g. going back from the 31st into a 30-day month gives the
		// 30th.
		Calendar calendar=Calendar.getInstance();
		calendar.setTime(nowDate);
		calendar.add(Calendar.MONTH, -3);
		postDate= calendar.getTime();
		mDocOrder.setAccess_token(AppContext.getInstance().getProperty("user.access_token"));
		mDocOrder.setDoctor_id(AppContext.getInstance().getProperty("user.doctor_id"));
		mDocOrder.setSearch_begdate(dateFormat.format(postDate));
		mDocOrder.setSearch_enddate(dateFormat.format(nowDate));
		mDocOrder.setPage_index("1");
		mDocOrder.setPage_size("20");
		return mDocOrder;
	}
	// 获取半年（6个月）数据信息
	private DocOrder firstPageRequest6Months(){
		Date nowDate = new Date();
		Date postDate=new Date();
		Calendar calendar=Calendar.getInstance();
		calendar.setTime(nowDate);
		calendar.add(Calendar.MONTH, -6);
		postDate= calendar.getTime();
		mDocOrder.setAccess_token(AppContext.getInstance().getProperty("user.access_token"));
		mDocOrder.setDoctor_id(AppContext.getInstance().getProperty("user.doctor_id"));
		mDocOrder.setSearch_enddate(dateFormat.format(nowDate));
		mDocOrder.setSearch_begdate(dateFormat.format(postDate));
		mDocOrder.setPage_index("1");
		mDocOrder.setPage_size("20");
		return mDocOrder;
	}
	// 获取1年（12个月）数据信息
	private DocOrder firstPageRequest12Months(){
		Date nowDate = new Date();
		Date postDate=new Date();
		Calendar calendar=Calendar.getInstance();
		calendar.setTime(nowDate);
		calendar.add(Calendar.MONTH, -12);
		postDate= calendar.getTime();
		mDocOrder.setAccess_token(AppContext.getInstance().getProperty("user.access_token"));
		mDocOrder.setDoctor_id(AppContext.getInstance().getProperty("user.doctor_id"));
		mDocOrder.setSearch_enddate(dateFormat.format(nowDate));
		mDocOrder.setSearch_begdate(dateFormat.format(postDate));
		mDocOrder.setPage_index("1");
		mDocOrder.setPage_size("20");
		return mDocOrder;
	}
	/**
	 * 网络(ws)请求获取接单预约信息
	 */
	private void sub(DocOrder docOrderRequest) {
		// Builds the request body from the given DocOrder under service code "ES0017". The
		// callback only fills a Message and leaves all view work to handle.
		String jsonStr = JsonTool.complexMap2JsonM9ByRequest("ES0017", docOrderRequest);
		// 新开一个ws请求线程
		NetUtil.SoapWsProcessRunnableByJsonByResponse(jsonStr, new HttpAsyncJsonCallBackByResponse() {
					@Override
					public void onFailure() {
						// A transport failure is shown the same way as a service error code,
						// through case 1002.
						handle.sendEmptyMessage(1002);
					}
					@Override
					public void onSuccess(String responseJson,BaseResponse baseResponse) {
						//成功后处理的情况
						Message msg = handle.obtainMessage();
						msg.obj=baseResponse;
						// Only the per-response list is reset on every callback. orders is cleared
						// (in the handler) only for a new range search, so later pages append to
						// rows already shown.
						docOrderResponse.clear();
						// The flag is read here, not in the handler, so the choice between
						// clearing and appending travels with this reply in arg1.
						if(sendMsgBySearchFlag){
							msg.arg1 = 1;
						}
						// Codes 9995 and 1002 map to the service error case, and 2001 and 1001 to
						// the forced logout case. Any other code goes on to body parsing.
						if(baseResponse.getRet_code().equals("9995")||baseResponse.getRet_code().equals("1002")){
							//服务异常
							msg.what = 1002;
							handle.sendMessage(msg);
						}else if(baseResponse.getRet_code().equals("2001")||baseResponse.getRet_code().equals("1001")){
							//账户异地登录，跳转登录界面
							msg.what = 2001;
							handle.sendMessage(msg);
						}else{

                            JSONObject body = JsonTool.getResponseJson(responseJson);
                            // total_count is turned into text before parsing, so both a numeric
                            // and a string value in the JSON give the same int. Zero maps to what
                            // 3, the empty state.
                            int total_count = Integer.parseInt("" + body.get("total_count"));
                            //判断是否为空
                            if (total_count == 0) {
                                msg.what = 3;
                                handle.sendMessage(msg);
                            }else {
                                // A positive count with a code other than "0" ends in what 2,
                                // where msg.obj is still the BaseResponse whose ret_info is shown
                                // in a toast.
                                if (baseResponse.getRet_code().equals("0") && total_count > 0) {
                                    msg.what = 1;
                                    body = JSON.parseObject("" + body.get("schedulings"));
                                    //判断数据的个数
                                    try {
                                        // The scheduling entry may be an array for several rows or
                                        // a single object for one. Parsing it as an array first
                                        // and falling back to an object on JSONException covers
                                        // both, and either way the handler receives a List.
                                        JSONArray schedulingArray = JSON.parseArray("" + body.get("scheduling"));
                                        //正常
                                        docOrderResponse = JSON.parseArray(schedulingArray.toJSONString(), DocOrderResponse.class);
                                        // For what 1, msg.obj is replaced by the parsed list,
                                        // which case 1 casts and appends to orders.
                                        msg.obj = docOrderResponse;
                                    } catch (JSONException je) {
                                        //不正常
                                        JSONObject scheduling = JSON.parseObject("" + body.get("scheduling"));
                                        //转换成object对象
                                        DocOrderResponse order = JSON.parseObject(scheduling.toJSONString(), DocOrderResponse.class);
										// The list was cleared above, so it holds just this one
										// row.
										docOrderResponse.add(order);
                                        msg.obj = docOrderResponse;
                                    } catch (Exception e) {
                                        //解析json失败
                                        Log.e(TAG, "解析json失败", e);
                                        // msg.obj still holds the BaseResponse here, so case 2 can
                                        // cast it and show ret_info.
                                        msg.what = 2;
                                    }
                                } else {
                                    msg.what = 2;
                                }
                                handle.sendMessage(msg);
                            }
                        }
					}
		});
	}
	@Override
	public void onDetach() {
		super.onDetach();
		// Sets the support Fragment's private child fragment manager to null by reflection after
		// detaching, so the next getChildFragmentManager call builds a new one. A missing field or
		// blocked access is rethrown as an unchecked exception.
		try {
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Before the first rows arrive there is nothing to page.
		if (orderdocAdapter == null || orderdocAdapter.getCount() == 0) {
			return;
		}
		// A count that is not a multiple of the page size of 20 is taken as the last page. The
		// footer is removed and no further page is requested.
		if (orderdocAdapter.getCount() % 20 != 0) {
			setFooterViewFinished();
			return;
		}
		// Requests the next page when scrolling stops with lastItem equal to the row count. For
		// example, 20 rows with page_index "1" sends page_index "2" and shows the loading footer
		// until the reply arrives.
		if ((lastItem == orderdocAdapter.getCount())
				&& (scrollState == OnScrollListener.SCROLL_STATE_IDLE)) {
			mDocOrder.setPage_index(""+(Integer.parseInt(mDocOrder.getPage_index())+1));
			sub(mDocOrder);
			setFooterViewLoading();
		}
	}
	/**
	 * lastItem equals the row count when the last visible position is three past the data rows;
	 * e.g. first 12 with 11 visible gives 12 + 11 - 3 = 20, which matches a 20-row adapter.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
						 int visibleItemCount, int totalItemCount) {
		// -3用于判断是否滚动到列表底部
		lastItem = firstVisibleItem + visibleItemCount - 3;
	}
	/**
	 * 设置foot view为正在加载（菊花）
	 */
	public void setFooterViewLoading(String loadMsg) {
		ProgressBar progress = (ProgressBar) mFooterView
				.findViewById(R.id.progressbar);
		TextView text = (TextView) mFooterView.findViewById(R.id.text);
		mFooterView.setVisibility(View.VISIBLE);
		progress.setVisibility(View.VISIBLE);
		text.setVisibility(View.VISIBLE);
		// An empty message falls back to the default loading text.
		if ("".equals(loadMsg)) {
			text.setText("加载中");
		} else {
			text.setText(loadMsg);
		}
	}
	/**
	 * 设置foot view为正在加载（菊花）
	 *
	 */
	public void setFooterViewLoading() {
		setFooterViewLoading("");
	}
	/**
	 * 设置listview的foot view为加载完成（移除）
	 */
	public void setFooterViewFinished() {
		actualListView.removeFooterView(mFooterView);
	}
	// 申明一个handler加载数据
	public Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Replies can arrive after the fragment has left its activity, and returning here
			// skips the toasts and logout calls that need it.
			if (getActivity() == null) {
				return;
			}
			// 重置搜索标志
			if(sendMsgBySearchFlag){
				sendMsgBySearchFlag=false;
			}
			switch (msg.what) {
				case 1:
					// 隐藏加载框
					List<DocOrderResponse> docOrderResponse = (List<DocOrderResponse>) msg.obj;
					//加入数据集合
					if (msg.arg1 == 1) {
						orders.clear();
					}
					orders.addAll(docOrderResponse);
					// A short page means there are no more pages, e.g. 20 + 7 = 27 rows, and 27 %
					// 20 = 7, so the footer is removed.
					if (orders.size() % 20 != 0) {
						setFooterViewFinished();
					}
					mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
					orderdocAdapter.notifyDataSetChanged();
					break;
				case 3:
					//加载为0的情况
					mErrorLayout.setErrorType(EmptyLayout.NODATA);
					break;
				case 2:
					mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
					BaseResponse resp = (BaseResponse) msg.obj;
					Toast.makeText(getActivity(), ""+resp.getRet_info().toString(), Toast.LENGTH_SHORT).show();
					break;
				case 2001://账户异地登录，强迫下线行为
					// Reached for codes 2001 and 1001, which the callback maps to this case.
					Util.LogoutListener(getActivity());
					break;
				case 1002:
					//服务异常
					mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
					Toast.makeText(getActivity(), R.string.service_error, Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};
}
