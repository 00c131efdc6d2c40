/*
 * Shows a paged list of messages awaiting a reply, ten rows per page, and opens a chat screen for
 * the tapped row. Each request goes through sub to the network helper. Its callback turns the
 * response code and JSON into a Message with a what code and posts it to handler, which updates
 * messageRows (the adapter's list), the error layout and the footer. onResume and the error
 * layout's click reset the shared request to page 1 and set sendmessageflag so the old rows are
 * replaced. Reaching the list bottom increments page_index and appends the next page, gated by the
 * isFinish and isloaded flags.
 */
package com.hospital.view.TabManager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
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
import com.hospital.Entity.ChartMsgListRequest;
import com.hospital.Entity.ChartMsgListResponse;
import com.hospital.KTActivity.ChatActivity;
import com.hospital.activitydoc.R;
import com.hospital.adapter.MyReplyItemAdapter;
import com.hospital.tools.AppContext;
import com.hospital.tools.JsonTool;
import com.hospital.tools.Util;
import com.hospital.view.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

public class ManagerUnReplyMsgFragment extends Fragment implements AbsListView.OnScrollListener{
    PullToRefreshListView mPullToRefreshListView;
    /**
     * One shared request object: firstPageRequest rewrites all its fields, while the scroll and
     * failure paths only change its page_index in place.
     */
    ChartMsgListRequest chartMsgListRequest = new ChartMsgListRequest();
    private MyReplyItemAdapter mAdapter;
    /**
     * Backing list handed to the adapter; it is only cleared or appended in place, so
     * notifyDataSetChanged sees every change.
     */
    private List<ChartMsgListResponse> messageRows = new ArrayList<ChartMsgListResponse>();
    /**
     * Parse buffer for one response; its rows are posted as msg.obj and copied into messageRows by
     * the handler.
     */
    private List<ChartMsgListResponse> chartMsgListResponses = new ArrayList<ChartMsgListResponse>();
    private int nextSize=1;
    /**
     * total_count from the latest successful response, compared with the row count to detect the
     * last page.
     */
    private int maxSize=0;
    private String person_type="2";
    private String mMember_num="";
    private Bundle bundle=new Bundle();     //经过详情界面传递过号来的id
    /**
     * When true, the next handled message clears messageRows before adding rows, so a page-1
     * reload replaces rather than appends.
     */
    private boolean sendmessageflag=false;
    protected EmptyLayout mErrorLayout;
    /**
     * Set once the list bottom is visible or no page is left; cleared before each new request so
     * another load needs a fresh scroll to the bottom.
     */
    private boolean isFinish=false;
    private ListView mListView;
    private LinearLayout mFooterView;
    /**
     * False while a page request is awaited; every handled message sets it back to true.
     */
    private boolean isloaded=true;
    private int lastItem;
    /**
     * Receives the what codes posted by sub's callback: 1 carries rows, 2 a refused request or
     * network failure, 5 no data, 1002 a service error, 2001 a logout; any other code shows the
     * empty state.
     */
    private Handler handler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // A reply arriving after the fragment is detached is dropped, since toasts and logout
            // need an activity.
            if (getActivity() == null) {
                return;
            }
            int totalCount= maxSize;
            if (sendmessageflag==true){
                messageRows.clear();
                sendmessageflag=false;
            }
            isloaded=true;
            switch (msg.what) {
                case 1:
                    try {
                        List<ChartMsgListResponse> chart = (List<ChartMsgListResponse>) msg.obj;
                        messageRows.addAll(chart);
                        if (messageRows.size() > 0) {
                            mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                            // Example: with 23 in total the list grows to 10, 20, then 23; 23 % 10
                            // is 3, so the footer is removed. With 20 in total, 20 equals
                            // totalCount after page two.
                            if (messageRows.size() % 10 != 0 || totalCount==messageRows.size()){
                                setFooterViewFinished();
                            }
                            mAdapter.notifyDataSetChanged();
                        }

                        break;
                    }catch (Exception ee){ee.printStackTrace(); break; }
                case 2:
                    mErrorLayout.setErrorType(EmptyLayout.NODATA);
                    setFooterViewFinished();
                    BaseResponse baseResponse=(BaseResponse)msg.obj;
                    // On the network-failure path ret_info holds the text set in onFailure.
                    Toast.makeText(getActivity(), baseResponse.getRet_info().toString(), Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    mErrorLayout.setErrorType(EmptyLayout.NODATA);
                    setFooterViewFinished();
                    break;
                case 1002:
                    Toast.makeText(getActivity(), R.string.service_error, Toast.LENGTH_SHORT).show();
                    break;
                case 2001:
                    // Reached for server codes 2001 and 1001.
                    Util.LogoutListener(getActivity());
                    break;
                default: {
                    mErrorLayout.setErrorType(EmptyLayout.NODATA);
                    setFooterViewFinished();
                    break;
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_main, container, false);
        // Extras mean the screen was opened for one member: member_num filters the list and
        // person_type becomes "1". Without extras member_num is null and person_type stays "2".
        bundle = getActivity().getIntent().getExtras();
        if(bundle!=null) {
            mMember_num = bundle.getString("member_num");
            person_type="1";
        }
        else
            mMember_num=null;
        //获取View控件
        mListView = (ListView) view.findViewById(R.id.m_listView);
        // The fragment itself listens; onScroll marks the bottom and onScrollStateChanged starts
        // the next page.
        mListView.setOnScrollListener(this);
        mErrorLayout = (EmptyLayout) view.findViewById(R.id.error_layout);
        //点击错误页面重新加载
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                // Retry mirrors onResume: reset the paging state, then ask for page 1 with the
                // clearing flag set.
                clearFinish();
                lastItem = 0;
                maxSize=0;
                sendmessageflag=true;
                sub(firstPageRequest());
            }
        });
        mFooterView = (LinearLayout)LayoutInflater.from(getActivity()).inflate(R.layout.list_cell_footer,null);
        // The footer is added before setAdapter, which older ListView versions require.
        mListView.addFooterView(mFooterView);

        mAdapter=new MyReplyItemAdapter(getActivity(), R.layout.myreply_lv_item, messageRows);
        //初始化adapter
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The footer row below the last message opens nothing.
                if (i >= messageRows.size()) {
                    return;
                }
                // The chat screen receives the tapped row's content_id and doctor_id.
                Intent intent = new Intent(getActivity(),ChatActivity.class);
                Bundle bundle = new Bundle();
                // Position i indexes messageRows directly. The footer view sits after the last item.
                bundle.putSerializable("content_id",messageRows.get(i).getContent_id());
                bundle.putSerializable("doctor_id",messageRows.get(i).getDoctor_id());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        clearFinish();
        // With this flag set, onSuccess clears messageRows, so the first page replaces stale rows. The
        // handler then clears the flag so later pages append.
        sendmessageflag=true;
        sub(firstPageRequest());
        mListView.setSelection(0);
    }


    //向服务器请求待回复消息列表
    private void sub(ChartMsgListRequest chartMsgListRequest) {
        // Serialises the request under the service code LY0003 and hands it to NetUtil with this
        // callback.
        String json = JsonTool.complexMap2JsonM9ByRequest("LY0003", chartMsgListRequest);
        NetUtil.SoapWsProcessRunnableByJsonByResponse(json, new HttpAsyncJsonCallBackByResponse() {

            @Override
            public void onSuccess(String retjson,BaseResponse baseResponse) {
                final Message message = handler.obtainMessage();
                isloaded=false;
                chartMsgListResponses.clear();
                message.what = 1;
                message.obj=baseResponse;
                // Codes 2001 or 1001 lead to logout, 9995 or 1002 to a service-error toast, "0" to
                // row parsing, and any other code to what 2, which shows ret_info.
                if (baseResponse.getRet_code().equals("2001") || baseResponse.getRet_code().equals("1001")) {
                    message.what = 2001;
                    handler.sendMessage(message);
                } else if (baseResponse.getRet_code().equals("9995") || baseResponse.getRet_code().equals("1002")) {
                    message.what = 1002;
                    handler.sendMessage(message);
                } else {
                    JSONObject json = JsonTool.getResponseJson(retjson);

                    if (baseResponse.getRet_code().equals("0")) {
                        // A total_count of 0 is posted as what 5, giving the no-data layout and
                        // removing the footer.
                        maxSize=Integer.parseInt(""+json.get("total_count").toString());
                        if (maxSize==0){
                            message.what = 5;
                            handler.sendMessage(message);
                        }
                        else {
                        if(!"0".equals(""+json.get("current_count"))){
                        // The rows sit under questions, then question.
                        json = JSON.parseObject("" + json.get("questions"));
						try{
                        JSONArray questionArray = JSON.parseArray("" + json.get("question"));
                        chartMsgListResponses = JSON.parseArray(questionArray.toJSONString(), ChartMsgListResponse.class);
                        message.obj=chartMsgListResponses;
						message.what = 1;
						} catch (JSONException e){
							// 只有一条记录时 question 是对象而不是数组
							if(json!=null){
							// The single object is wrapped in a one-element list, so the handler's
							// cast to List holds either way.
							ChartMsgListResponse rh=JSON.parseObject(JSON.parseObject("" + json.get("question")).toJSONString(), ChartMsgListResponse.class);
                            chartMsgListResponses.clear();
                            chartMsgListResponses.add(rh);
                            message.obj=chartMsgListResponses;
                            message.what = 1;
							}
							else {
								message.what = 5;
								return ;
							}
						}catch (Exception ee){
							
						}
                        }
                        handler.sendMessage(message);
                    }}
                    else {
                        message.what = 2;
                        handler.sendMessage(message);
                    }

                }

            }

            @Override
            public void onFailure() {
                // 网络连接失败：退回这次加的页码
                if (!"1".equals(chartMsgListRequest.getPage_index()))
                    chartMsgListRequest.setPage_index((Integer.parseInt(chartMsgListRequest.getPage_index()) - 1)+"");
                BaseResponse failed = new BaseResponse();
                failed.setRet_info("网络连接失败！");
                // what 2 takes the same branch as a refused request: no-data layout, footer
                // removed, and a toast with the failure text.
                handler.obtainMessage(2, failed).sendToTarget();
            }
        });
    }

    public void onViewCreated(View view,Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if(mAdapter!=null && mAdapter.getCount()!=0){
            // Same last-page test as in the handler, here applied to the adapter's count against
            // maxSize.
            if (mAdapter.getCount()%10!=0 || mAdapter.getCount()==maxSize){
                setFooterViewFinished();
            }
            else {

                // The next page is requested only when the list holds whole pages (count a
                // multiple of 10) short of the total, the bottom has been reached (isFinish set in
                // onScroll), scrolling has stopped and no page is awaited.
                if(isFinish&&scrollState==SCROLL_STATE_IDLE&&isloaded){
                    // page_index is kept as a string on the shared request. It is parsed,
                    // incremented and stored back. firstPageRequest resets it to "1".
                    chartMsgListRequest.setPage_index((Integer.parseInt(chartMsgListRequest.getPage_index()) + 1)+"");
                    // Cleared before sending, so further scroll events cannot queue a second
                    // request until the handler answers.
                    isloaded=false;
                    clearFinish();
                    sub(chartMsgListRequest);
                    setFooterViewLoading();
                }
            }
        }else {
            setFooterViewFinished();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // totalItemCount includes the footer. Example: 10 rows plus the footer make 11; with
        // firstVisibleItem 5 and visibleItemCount 6 the sum is 11, so the bottom is reached.
        if (firstVisibleItem + visibleItemCount == totalItemCount&& totalItemCount > 0) {
            isFinish=true;
        }
    }

    //显示完'点击加载更多'
    public void setFooterViewFinished(){
        isFinish=true;
        // Removing the footer leaves only the rows in the list, so later bottom checks count rows
        // alone.
        mListView.removeFooterView(mFooterView);
    }

    //正在加载状态
    public void setFooterViewLoading(String loadMsg){
        ProgressBar progress = (ProgressBar)mFooterView.findViewById(R.id.progressbar);
        TextView text = (TextView)mFooterView.findViewById(R.id.text);
        mFooterView.setVisibility(View.VISIBLE);
        progress.setVisibility(View.VISIBLE);
        text.setVisibility(View.VISIBLE);
        // An empty message falls back to the default loading text.
        if("".equals(loadMsg))
            text.setText("加载中");
        else
            text.setText(loadMsg);
    }
    //正在加载状态
    public void setFooterViewLoading(){
        setFooterViewLoading("");
    }

    public void clearFinish(){
        if(isFinish==true){
            isFinish=false;
        }
    }
    private ChartMsgListRequest firstPageRequest() {
        // Page size 10 here matches the % 10 last-page tests in the handler and
        // onScrollStateChanged; changing one needs the other changed too.
        chartMsgListRequest.setMember_num(mMember_num);
        chartMsgListRequest.setPerson_type(person_type); //1.家属，2.医生
        chartMsgListRequest.setDoctor_id(AppContext.getInstance().getProperty("user.doctor_id"));
        chartMsgListRequest.setPage_index("1");
        chartMsgListRequest.setPage_size("10");
        chartMsgListRequest.setReply_state("2");//回复状态：1：已回复，2：待回复，空：全部
        return chartMsgListRequest;
    }

}
