/*
 * Shows a doctor's appointment schedule from tomorrow through eight days from now, twenty rows per
 * page, using request code "ES0017". sub() sends mDocOrder. Its callback parses the reply, appends
 * the rows straight into orders (the list behind the adapter) and posts a code to the Handler,
 * which only updates the layout and refreshes the adapter. Scrolling to the end of a full list
 * raises mDocOrder's page index and calls sub() again, while a row count that is not a multiple of
 * 20 removes the footer. sendMsgBySearchFlag, set for the first load, makes the next reply replace
 * the list instead of extending it.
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
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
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
 * 医生端显示患者预约详细信息
 */
public class OrderCurFragment extends Fragment implements AbsListView.OnScrollListener {
    private static final String TAG = OrderCurFragment.class.getSimpleName();
    /**
     * Formats the request's begin and end dates as year-month-day.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private DocOrder docOrder = new DocOrder();
    /**
     * The page parsed from the latest reply; orders holds every page shown so far.
     */
    private List<DocOrderResponse> docOrderResponse = new ArrayList<DocOrderResponse>();
    private Context mContext;
    /**
     * Backs the adapter. Rows are added in the network callback and reach the screen when the
     * Handler calls notifyDataSetChanged.
     */
    private List<DocOrderResponse> orders = new ArrayList<DocOrderResponse>();
    /**
     * The last visible position minus three, updated on every scroll and compared with the adapter
     * count to decide when to page.
     */
    private int lastItem;
    private PullToRefreshListView order_ordcur_lv;

    /**
     * 刷新控件
     */
    private ListView actualListView;

    private OrderDocAdapter orderdocAdapter;

    //Footer View加载中
    private LinearLayout mFooterView;

    protected EmptyLayout mErrorLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a container nothing is inflated and no request is sent.
        if (container == null) return null;

        View v = inflater.inflate(R.layout.order_listview_ordcur, container, false);
        mContext = getActivity();
        order_ordcur_lv = (PullToRefreshListView) v.findViewById(R.id.order_ordcur_lv);
        actualListView = order_ordcur_lv.getRefreshableView();
        actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        // The adapter is given orders itself, so rows the callback adds appear once the adapter is
        // notified.
        orderdocAdapter = new OrderDocAdapter(mContext, R.layout.order_ord_listitem, orders);
        actualListView.setAdapter(orderdocAdapter);
        mErrorLayout = (EmptyLayout) v.findViewById(R.id.error_layout);
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry asks again for the page that failed, so its rows follow those already in
                // orders.
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                sub(mDocOrder);
            }
        });
        // Inflated with no parent so the list can add it now and remove it later.
        mFooterView = (LinearLayout) inflater.inflate(R.layout.list_cell_footer, null);
        actualListView.setOnScrollListener(this);
        actualListView.addFooterView(mFooterView);
        // The first load is sent from onCreateView with the search flag set, so it replaces any
        // rows in orders.
        sendMsgBySearchFlag = true;
        sub(firstPageRequest());
        return v;
    }


    /**
     * 预约排班获取明天到当前日期后8天的数据
     */
    private DocOrder firstPageRequest() {
        // Both ends are taken from the same instant: the end adds 8 days and the begin adds 1, so
        // the range is eight days starting tomorrow. Calendar.add carries over month and year
        // boundaries.
        Date nowDate = new Date();
        Date postDate = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(nowDate);
        calendar.add(Calendar.DAY_OF_MONTH, 8);
        postDate = calendar.getTime();
        calendar.setTime(nowDate);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        nowDate = calendar.getTime();
        // Unlike the evaluation request, this one also carries the stored access token. The page
        // index restarts at "1", with pages of 20.
        mDocOrder.setAccess_token(AppContext.getInstance().getProperty("user.access_token"));
        mDocOrder.setDoctor_id(AppContext.getInstance().getProperty("user.doctor_id"));
        mDocOrder.setSearch_begdate(dateFormat.format(nowDate));
        mDocOrder.setSearch_enddate(dateFormat.format(postDate));
        mDocOrder.setPage_index("1");
        mDocOrder.setPage_size("20");
        return mDocOrder;
    }

    private void sub(DocOrder docOrderRequest) {
        // The request is serialised to JSON under code "ES0017" and sent; the callback handles the
        // reply.
        String json = JsonTool.complexMap2JsonM9ByRequest("ES0017", docOrderRequest);
        NetUtil.SoapWsProcessRunnableByJsonByResponse(json, new HttpAsyncJsonCallBackByResponse() {
            @Override
            public void onSuccess(String retjson, BaseResponse baseResponse) {
                // msg.obj starts as the reply itself so error cases can show its ret_info.
                Message msg = handle.obtainMessage();
                msg.obj = baseResponse;
                // Unlike the evaluation list, parsed rows are added to orders here, and the handler
                // only refreshes the view.
                docOrderResponse.clear();
                if (sendMsgBySearchFlag) {
                    orders.clear();
                }
                if (baseResponse.getRet_code().equals("2001") || baseResponse.getRet_code().equals("1001")) {
                    msg.what = 2001;
                    handle.sendMessage(msg);
                    return;
                }
                if (baseResponse.getRet_code().equals("9995") || baseResponse.getRet_code().equals("1002")) {
                    msg.what = 1002;
                    handle.sendMessage(msg);
                    return;
                }
                JSONObject json = JsonTool.getResponseJson(retjson);
                // A total_count of zero posts message 3, the no-data layout, without parsing any
                // rows.
                int totalCount = Integer.parseInt(json.get("total_count") + "");
                if (totalCount == 0) {
                    msg.what = 3;
                    handle.sendMessage(msg);
                } else {
                    if (baseResponse.getRet_code().equals("0") && (totalCount > 0)) {
                        json = JSON.parseObject(json.get("schedulings") + "");
                        // Set before parsing, so both successful branches below report a loaded
                        // page.
                        msg.what = 1;
                        try {
                            // scheduling is read as an array. A single object makes the array
                            // parse throw a JSONException, and the catch stores that object as a
                            // one-item page.
                            JSONArray schedulingArray = JSON.parseArray(json.get("scheduling") + "");
                            docOrderResponse = JSON.parseArray(schedulingArray.toJSONString(), DocOrderResponse.class);
                            orders.addAll(docOrderResponse);
                            msg.obj = docOrderResponse;
                        } catch (com.alibaba.fastjson.JSONException e) {
                            DocOrderResponse order = JSON.parseObject(JSON.parseObject(json.get("scheduling") + "").toJSONString(), DocOrderResponse.class);
                            docOrderResponse.add(order);
                            orders.add(order);
                            msg.obj = docOrderResponse;
                        } catch (Exception e) {
                            Log.e(TAG, "解析json失败", e);
                            msg.what = 2;
                        }
                    } else {
                        // A non-zero ret_code with rows present also goes to message 2.
                        msg.what = 2;
                    }
                    handle.sendMessage(msg);
                }
            }

            public void onFailure() {
                handle.sendEmptyMessage(1002);
            }
        });
    }

    private boolean sendMsgBySearchFlag = false;

    /**
     * Built without a Looper argument, so messages run on the thread that created the fragment,
     * where views may be touched.
     */
    public Handler handle = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply that arrives after detach is ignored and leaves sendMsgBySearchFlag as it
            // was.
            if (getActivity() == null) {
                return;
            }
            // Clearing the flag makes later page replies append to orders.
            if (sendMsgBySearchFlag) {
                sendMsgBySearchFlag = false;
            }
            switch (msg.what) {
                case 1:
                    List<DocOrderResponse> responsesList = (List<DocOrderResponse>) msg.obj;
                    // The test here is on the page just received. For example, 7 rows gives 7 % 20
                    // = 7, so the footer goes, while a full 20 keeps it for another page. An empty
                    // page also keeps it, since 0 % 20 = 0.
                    if (responsesList.size() % 20 != 0) {
                        setFooterViewFinished();
                    }

                    mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    orderdocAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    BaseResponse baseResponse = (BaseResponse) msg.obj;
                    mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    Toast.makeText(getActivity(), "" + baseResponse.getRet_info().toString(), Toast.LENGTH_SHORT).show();
                    break;
                // Codes "9995" and "1002" and a failed request show the generic service error.
                case 1002:
                    mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    Toast.makeText(getActivity(), R.string.service_error, Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    mErrorLayout.setErrorType(EmptyLayout.NODATA);
                    break;
                case 2001:
                    Util.LogoutListener(getActivity());
                    break;
            }
        }

        ;
    };
    /**
     * Request parameters shared by firstPageRequest, the retry click and scroll paging. Its page
     * index is what advances from one page to the next.
     */
    private DocOrder mDocOrder = new DocOrder();

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the support Fragment's private mChildFragmentManager field by reflection after
        // detaching. If the field is missing or cannot be set, the error is rethrown unchecked.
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
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        if (orderdocAdapter != null && orderdocAdapter.getCount() != 0) {
            // A total that is not a multiple of 20 means the last page has arrived, so the footer
            // is dropped.
            if (orderdocAdapter.getCount() % 20 != 0) {
                setFooterViewFinished();
            } else if (lastItem == orderdocAdapter.getCount() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                mDocOrder.setPage_index("" + (Integer.parseInt(mDocOrder.getPage_index()) + 1));
                sub(mDocOrder);
                setFooterViewLoading();
            }
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, firstVisibleItem 15 with 8 visible rows gives lastItem 20, which matches an
        // adapter count of 20.
        lastItem = firstVisibleItem + visibleItemCount - 3;
    }

    /**
     * Shows the footer, its progress bar and its text. An empty loadMsg uses the default loading
     * text.
     */
    public void setFooterViewLoading(String loadMsg) {
        ProgressBar progress = (ProgressBar) mFooterView.findViewById(R.id.progressbar);
        TextView text = (TextView) mFooterView.findViewById(R.id.text);
        mFooterView.setVisibility(View.VISIBLE);
        progress.setVisibility(View.VISIBLE);
        text.setVisibility(View.VISIBLE);
        if ("".equals(loadMsg)) {
            text.setText("加载中");
        } else {
            text.setText(loadMsg);
        }
    }

    public void setFooterViewLoading() {
        setFooterViewLoading("");
    }

    public void setFooterViewFinished() {
        // Removes the footer; only onCreateView adds it. No finished flag is kept here, so the
        // count test in onScrollStateChanged repeats this on later scrolls.
        actualListView.removeFooterView(mFooterView);
    }
}
