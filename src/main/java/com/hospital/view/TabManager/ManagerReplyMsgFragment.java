/*
 * Shows a paged list of replied messages fetched from the server and opens a chat screen for a
 * tapped row. onResume and the error-layout retry reset state and request page 1 through
 * firstPageRequest. onScroll marks when the last row is visible, and onScrollStateChanged then
 * asks for the next page using the same shared request object. InitMsgDate sends the request and
 * turns each reply or failure into a code posted to handler. The handler updates messageRows, the
 * list the adapter shows, along with the error layout and footer. The flags isloaded, isFinish and
 * sendmessageflag coordinate these steps across calls.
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

public class ManagerReplyMsgFragment extends Fragment implements AbsListView.OnScrollListener {
    private static int nextSize = 1;
    /**
     * Static, so every instance shares it; it holds the total_count from the latest successful
     * reply and is zeroed before each first-page load.
     */
    private static int maxSize = 0;
    private MyReplyItemAdapter mAdapter;
    private android.widget.ListView mListView;
    private android.widget.LinearLayout mFooterView;
    protected EmptyLayout mErrorLayout;
    /**
     * One request object is reused for every page: firstPageRequest resets it, and the scroll and
     * failure paths change its page index in place.
     */
    ChartMsgListRequest chartMsgListRequest= new ChartMsgListRequest();
    private int lastItem;
    /**
     * Handed to the adapter in onCreateView, so the handler changes this list in place and then
     * calls notifyDataSetChanged.
     */
    private List<ChartMsgListResponse> messageRows=new ArrayList<ChartMsgListResponse>();
    /**
     * Holds the rows parsed from the latest reply and is passed to the handler as msg.obj, which
     * copies them into messageRows.
     */
    private List<ChartMsgListResponse> chartMsgListResponses = new ArrayList<ChartMsgListResponse>();   private String person_type="2";
    private String mMember_num="";
    private Bundle bundle = new Bundle();
    /**
     * When true, the next message the handler processes first clears messageRows, so a first-page
     * reply replaces the list instead of adding to it.
     */
    private boolean sendmessageflag = false;
    /**
     * Set when the last row has come into view or the footer is removed, and cleared by
     * clearFinish before a new load.
     */
    private boolean isFinish = false;
    /**
     * False only while a next-page request is outstanding; every handled message sets it back to
     * true, failures included.
     */
    private boolean isloaded=true;
    PullToRefreshListView mPullToRefreshListView ;

    /**
     * Created with no looper argument, so handleMessage runs on the looper of the thread that
     * built the fragment, where the results are applied to the views.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply can arrive after the fragment is detached; without an activity the toasts
            // and logout call below would have no context.
            if (getActivity() == null) {
                return;
            }

            int totalCount = maxSize;
            isloaded=true;
            if(sendmessageflag){
                messageRows.clear();
                sendmessageflag = false;
            }

            switch (msg.what) {
                case 1: //成功
                    try
                    {
                        // For code 1, obj is the parsed list from InitMsgDate, and its rows are
                        // appended after any earlier pages.
                        List<ChartMsgListResponse> chart  = (List<ChartMsgListResponse> )msg.obj;
                        messageRows.addAll(chart);
                        if(messageRows.size() > 0)
                        {
                            // 隐藏错误布局
                            mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                            // Besides a short page, reaching total_count also ends paging: with a
                            // total of 20, two full pages give 20 rows, and 20 % 10 is 0 but
                            // equals the total.
                            if(messageRows.size()%10 !=0 || totalCount == messageRows.size())
                            {
                                setFooterViewFinished();

                            }
                            mAdapter.notifyDataSetChanged();
                        }
                        else {
                            // 无数据
                            mErrorLayout.setErrorType(EmptyLayout.NODATA);
                        }
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }


                    break;
                // Code 2 comes from onFailure, whose BaseResponse carries the text shown in the
                // toast.
                case 2:
                    // 网络错误
                    mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    setFooterViewFinished();
                    BaseResponse baseResponse = (BaseResponse) msg.obj;
                    Toast.makeText(getActivity(), baseResponse.getRet_info().toString(), Toast.LENGTH_SHORT).show();
                    break;
                // Code 5 means the server reported a total_count of 0.
                case 5:
                    mErrorLayout.setErrorType(EmptyLayout.NODATA);
                    setFooterViewFinished();
                    break;
                case 1002:
                    Toast.makeText(getActivity(), R.string.service_error, Toast.LENGTH_SHORT).show();
                    break;
                // Posted by InitMsgDate for ret_code 2001 or 1001.
                case 2001:
                    Util.LogoutListener(getActivity());
                    break;
                default:
                    mErrorLayout.setErrorType(EmptyLayout.NODATA);
                    setFooterViewFinished();
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.layout_main,container,false);

        // Extras from the hosting activity select a member: member_num is read from them and
        // person_type becomes "1"; without extras the member number is null and person_type stays
        // "2".
        bundle=getActivity().getIntent().getExtras();
        if(bundle!=null) {
            mMember_num=bundle.getString("member_num");
            person_type="1";
        }
        else {
            mMember_num=null;
        }

        mListView=(android.widget.ListView)view.findViewById(R.id.m_listView);
        mListView.setOnScrollListener(this);
        mErrorLayout = (EmptyLayout)view.findViewById(R.id.error_layout);
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 加载中
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                clearFinish();
                maxSize = 0;
                lastItem = 0;
                // The retry starts again from page 1 through firstPageRequest, and this flag makes that
                // response replace the list rather than append to it.
                sendmessageflag = true;
                InitMsgDate(firstPageRequest());
            }
        });
        mFooterView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.list_cell_footer, null);
        // Added before setAdapter, since older ListView versions reject footers added after an
        // adapter is set. Passing false makes the footer unclickable, so item clicks only ever
        // report a position inside messageRows.
        mListView.addFooterView(mFooterView, null, false);//用来设置脚部的视图
        mAdapter=new MyReplyItemAdapter(getActivity(),R.layout.myreply_lv_item,messageRows);
        mListView.setAdapter(mAdapter);//设置适配器
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //打开消息详情页面
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                Bundle bundle = new Bundle();
                // The tapped row's content_id and doctor_id are the extras ChatActivity receives.
                bundle.putSerializable("content_id",messageRows.get(i).getContent_id());
                bundle.putSerializable("doctor_id",messageRows.get(i).getDoctor_id());
                intent.putExtras(bundle);
                //将Bundle对象assign给Intent
                startActivity(intent);

            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including a return from ChatActivity, so the list is reloaded from
        // page 1 each time and the old total is dropped first.
        maxSize = 0;
        clearFinish();
        sendmessageflag=true;
        //网络访问
        InitMsgDate(firstPageRequest());
        // Scrolls back to the top, since the list is about to be replaced by the first page.
        mListView.setSelection(0);
    }
    /**
     * Serialises the request under the code "LY0003" with JsonTool and sends it through NetUtil;
     * the callback maps each outcome to a message code for handler.
     */
    private void InitMsgDate(ChartMsgListRequest chartMsgListRequest)
    {
        //获取网络消息列表
        String json = JsonTool.complexMap2JsonM9ByRequest("LY0003",chartMsgListRequest);
        NetUtil.SoapWsProcessRunnableByJsonByResponse(json, new HttpAsyncJsonCallBackByResponse() {
            @Override
            public void onSuccess(String retjson,BaseResponse baseResponse){
                // Cleared first because the single-object path below adds to this list rather than
                // replacing it.
                chartMsgListResponses.clear();
                isloaded=true;
                // The message starts as code 1 with the raw BaseResponse as obj; the branches
                // below overwrite what and obj.
                Message message = handler.obtainMessage();
                message.what = 1;
                message.obj = baseResponse;
                if (baseResponse.getRet_code().equals("2001")||baseResponse.getRet_code().equals("1001")) {
                    message.what = 2001;
                    handler.sendMessage(message);
                } else if (baseResponse.getRet_code().equals("9995")||baseResponse.getRet_code().equals("1002"))
                {
                    //服务器忙
                    message.what = 1002;
                    handler.sendMessage(message);
                } else {
                    // total_count is read on every page and stored in maxSize, which the handler
                    // and onScrollStateChanged compare against the row count.
                    JSONObject json = JsonTool.getResponseJson(retjson);
                    maxSize = Integer.parseInt("" + json.get("total_count").toString());
                    if (maxSize == 0) {
                        message.what = 5;
                        handler.sendMessage(message);
                    }
                    else {
                        // When current_count is "0", no rows are parsed and the message goes out
                        // unchanged, still code 1 with the BaseResponse as obj.
                        if (!("0".equals("" + json.get("current_count")))) {
                            json = JSON.parseObject("" + json.get("questions"));
                            try {
                                JSONArray questionArray = JSON.parseArray("" + json.get("question"));
                                chartMsgListResponses = JSON.parseArray(questionArray.toJSONString(), ChartMsgListResponse.class);
                                message.obj = chartMsgListResponses;
                                message.what = 1;
                            }catch (JSONException e){
                                ChartMsgListResponse rh = JSON.parseObject(JSON.parseObject("" + json.get("question")).toJSONString(), ChartMsgListResponse.class);
                                chartMsgListResponses.add(rh);
                                message.obj = chartMsgListResponses;
                                message.what = 1;
                            }catch(Exception ex) {

                            }

                        }
                        handler.sendMessage(message);
                    }
                }
            }
            @Override
            public void onFailure() {
                // 网络连接失败：退回这次加的页码
                if (!"1".equals(chartMsgListRequest.getPage_index()))
                    chartMsgListRequest.setPage_index("" + (Integer.parseInt(chartMsgListRequest.getPage_index()) - 1));
                BaseResponse failed = new BaseResponse();
                failed.setRet_info("网络连接失败！");
                // Posted as code 2, which shows this text in a toast, switches to the network
                // error layout and removes the footer.
                handler.obtainMessage(2, failed).sendToTarget();
            }
        });
    }
    /**
     * Resets every field of the shared request for the first page, so a page index advanced by
     * scrolling starts over at "1"; the doctor id is read from the app properties each time.
     */
    private ChartMsgListRequest firstPageRequest()
    {
        chartMsgListRequest.setMember_num(mMember_num);
        chartMsgListRequest.setPerson_type(person_type);
        chartMsgListRequest.setDoctor_id(AppContext.getInstance().getProperty("user.doctor_id"));
        chartMsgListRequest.setPage_index("1");
        // The % 10 checks in the handler and onScrollStateChanged rely on this page size of 10 to
        // spot the last page.
        chartMsgListRequest.setPage_size("10");
        chartMsgListRequest.setReply_state("1");
        return chartMsgListRequest;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // With no rows yet there is nothing to page past, so the footer is removed and no request
        // is made.
        if (mAdapter == null ||mAdapter.getCount() == 0) {
            setFooterViewFinished();
            return;
        }
        // A count that is not a multiple of 10 means the last page was short, so nothing more is
        // requested; 27 items gives 27 % 10 = 7. Nor is it once the count reaches total_count.
        if(mAdapter.getCount() % 10 != 0 || mAdapter.getCount() == maxSize){
            setFooterViewFinished();
            return;
        }

        // Loads only once the list has stopped at the bottom: isFinish says the last row was seen,
        // and isloaded says no page request is outstanding.
        if (isFinish && scrollState == SCROLL_STATE_IDLE) {
            if (isloaded) {
                // Advances the page index as a string, for example "1" becomes "2", only for a
                // request that goes out; the next one waits for its reply and the bottom again.
                chartMsgListRequest.setPage_index(""+(Integer.parseInt(chartMsgListRequest.getPage_index())+1));
                isloaded = false;
                // Cleared so a later idle event does not start another request before onScroll
                // reports the bottom again.
                clearFinish();
                //聊天获取新的列表
                setFooterViewLoading();
                InitMsgDate(chartMsgListRequest);

            }

        }

    }



    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // True when the last visible position reaches the total count, footer included: first 5
        // plus 6 visible equals a total of 11. The flag is never cleared here, only by
        // clearFinish.
        if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
            isFinish = true;
        }
    }
    /**
     * Called when no more pages should load: after the last page, an empty result, code 5 or a
     * failure.
     */
    public void setFooterViewFinished()
    {
        isFinish = true;
        mListView.removeFooterView(mFooterView);
    }

    /**
     * Shows the progress bar and text in the footer; an empty message falls back to the default
     * loading text.
     */
    public void setFooterViewLoading(String loadMsg)
    {
        ProgressBar progress = (ProgressBar) mFooterView.findViewById(R.id.progressbar);
        TextView text 			= (TextView) mFooterView.findViewById(R.id.text);
        mFooterView.setVisibility(View.VISIBLE);
        progress.setVisibility(View.VISIBLE);
        text.setVisibility(View.VISIBLE);
        if("".equals(loadMsg))
            text.setText("加载中");
        else
            text.setText(loadMsg);
    }
    public void setFooterViewLoading()
    {
        setFooterViewLoading("");
    }
    public void clearFinish(){
        if(isFinish)
            isFinish = false;
    }
}
