/*
 * Shows a doctor's message list ten rows per page and opens a chat when a row is tapped. Creation
 * sets up the list, its adapter, footer and error layout, then requests page 1; later pages are
 * requested by the scroll listener once the user stops at the end of a full list. The network
 * callback fills the shared pageRows list and posts a message to the handler, which either appends
 * those rows to the adapter's backing list or switches the error layout. The counters nextSize and
 * maxSize are shared by the loader and the scroll listener, and they decide which page comes next
 * and when paging stops.
 */
package com.hospital.KTActivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hospital.Common.HttpAsyncJsonCallBackByResponse;
import com.hospital.Common.NetUtil;
import com.hospital.Entity.BaseResponse;
import com.hospital.Entity.ChartMsgListRequest;
import com.hospital.Entity.ChartMsgListResponse;
import com.hospital.Entity.SysMessageEntity;
import com.hospital.activitydoc.R;
import com.hospital.adapter.UserMsgAdapter;
import com.hospital.tools.AppContext;
import com.hospital.tools.JsonTool;
import com.hospital.view.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity registers itself as the list's scroll listener, and that listener is what drives
 * loading of every page after the first.
 */
public class DocLyMessageActivity extends Activity implements AbsListView.OnScrollListener {
    private RelativeLayout sign_rv,book_rv;
    private View searchview;
    PullToRefreshListView mPullToRefreshListView;
    private ListView my_message_lv;
    private int screen_width=0;
    //查询
    ChartMsgListRequest chartMsgListRequest = new ChartMsgListRequest();
    private List<SysMessageEntity> sysMessageEntityList = new ArrayList<SysMessageEntity>();
    /**
     * Holds only the rows of the latest page; the loader clears and refills it, and the handler
     * copies it into sysMessageEntityList, so the adapter never reads it directly.
     */
    private List<SysMessageEntity> pageRows = new ArrayList<>();
    private List<ChartMsgListResponse> chartMsgListResponses = new ArrayList<>();
    private ProgressDialog mPd;
    private UserMsgAdapter userMsgAdapter;
    /**
     * Set in onScroll and compared with the adapter count to detect that the end of the list is
     * showing.
     */
    private int lastItem;
    /**
     * Per instance, so each opening of the screen starts at page 1.
     */
    private int nextSize=1;
    /**
     * Total row count from the last successful reply, used both to accept a page and to decide
     * when paging ends.
     */
    private int maxSize=0;
    private LinearLayout mFooterView;
    protected EmptyLayout mErrorLayout;
    //head
    private LinearLayout head_back;
    private TextView head_title;
    private ImageView iv_back;
    private TextView tv_back;
    /**
     * Created while the activity is being built, so its messages run on that thread's looper; what
     * 1 means a page is ready in pageRows, and what 2 shows the network error state.
     */
    private android.os.Handler handler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    try {
                        // The handler appends the shared pageRows field, not msg.obj. An empty page
                        // switches the error layout instead of touching the list.
                        if (pageRows.size() > 0) {
                            mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                            sysMessageEntityList.addAll(pageRows);
                            userMsgAdapter.notifyDataSetChanged();
                        } else {
                            mErrorLayout.setErrorType(EmptyLayout.NODATA);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case 2:
                        mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doc_ly_message);
        head_back = (LinearLayout) findViewById(R.id.head_back);

        iv_back = (ImageView)findViewById(R.id.iv_back);
        tv_back = (TextView)findViewById(R.id.tv_back);
        // When the screen is opened from the menu, the back control is hidden; because it is
        // INVISIBLE rather than GONE, it still takes its space in the header.
        boolean entryMenu = getIntent().getBooleanExtra("entryMenu", false);
        if(entryMenu)
        {
            head_back.setVisibility(View.INVISIBLE);
        }

        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.message_lv);
        // Only pull-down is enabled, and both refresh tasks only end the refresh animation, so
        // pulling never reloads or clears the messages.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                new PullingDownRefresh().execute();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                new PullingUpRefresh().execute();
            }

        });

        my_message_lv = mPullToRefreshListView.getRefreshableView();
        my_message_lv.setOnScrollListener(this);
        userMsgAdapter = new UserMsgAdapter(DocLyMessageActivity.this, R.layout.use_msg, sysMessageEntityList);
        my_message_lv.setAdapter(userMsgAdapter);
        mErrorLayout = (EmptyLayout) findViewById(R.id.error_layout);
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This only switches the layout to its loading look; no request is sent from here.
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            }
        });
        mFooterView = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.list_cell_footer, null);
        // The footer is added once. setFooterViewFinished removes it and nothing here adds it
        // back, so once paging ends it stays gone.
        my_message_lv.addFooterView(mFooterView);
        my_message_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are offset by one, so message i is at position i + 1; with 10
                // messages, position 11 is the footer row and the tap is ignored.
                if (position > sysMessageEntityList.size()) {
                    return; // 底部加载行不是消息
                }
                Intent intent = new Intent(DocLyMessageActivity.this, ChatActivity.class);
                Bundle bundle = new Bundle();
                // Both extras come from the same tapped message, its msg id as content_id and its
                // doctor id as doctor_id, and they go to ChatActivity.
                bundle.putSerializable("content_id", sysMessageEntityList.get(position - 1).getMsg_id());
                bundle.putSerializable("doctor_id", sysMessageEntityList.get(position - 1).getDoc_id());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // nextSize is still 1 here, so this first call requests page 1.
        InitMsgDate(chartMsgListRequest);
    }

    public void setFooterViewFinished() {
        my_message_lv.removeFooterView(mFooterView);
    }

    /**
     * Shows the footer's progress bar and text, and an empty message falls back to the default
     * loading label. It only changes visibility, so nothing shows once the footer has been removed
     * from the list.
     */
    public void setFooterViewLoading(String loadMsg) {
        ProgressBar progress = ((ProgressBar) mFooterView
                .findViewById(R.id.progressbar));
        TextView text = ((TextView) mFooterView
                .findViewById(R.id.text));
        mFooterView.setVisibility(View.VISIBLE);
        progress.setVisibility(View.VISIBLE);
        text.setVisibility(View.VISIBLE);
        if ("".equals(loadMsg))
            text.setText("加载中");
        else
            text.setText(loadMsg);
    }

    public void setFooterViewLoading() {
        setFooterViewLoading("");
    }

    /**
     * 初始化数据
     */
    private void InitMsgDate(ChartMsgListRequest chartMsgListRequest) {
        // Every request asks for person type 2, for the doctor id stored in the app properties,
        // with a fixed page size of 10.
        chartMsgListRequest.setPerson_type("2");
        chartMsgListRequest.setDoctor_id(AppContext.getInstance().getProperty("user.doctor_id"));
        // Keeps the requested page index at 1 or higher.
        if (nextSize<=0){
            nextSize =1;
        }
        chartMsgListRequest.setPage_index(nextSize+"");
        // nextSize is incremented before the reply arrives, so it is one past the requested page
        // while the request is in flight; requesting page 3 leaves it at 4.
        nextSize++;
        chartMsgListRequest.setPage_size("10");
        final String json = JsonTool.complexMap2JsonM9ByRequest("LY0003", chartMsgListRequest);
        NetUtil.SoapWsProcessRunnableByJsonByResponse(json, new HttpAsyncJsonCallBackByResponse() {
            @Override
            public void onSuccess(String retjson, BaseResponse baseResponse) {
                if (null != mPd) {
                }
                Message msg = new Message();
                msg.obj = baseResponse;
                com.alibaba.fastjson.JSONObject r = JsonTool.getResponseJson(retjson);
                // An error reply may carry no total_count, so the code is checked before parsing it.
                if (!baseResponse.getRet_code().equals("0")) {
                    handler.sendEmptyMessage(2);
                    return;
                }
                maxSize = Integer.parseInt(r.get("total_count")+"");
                // (nextSize - 2) * 10 is the number of rows on earlier pages. For page 3, nextSize
                // is 4 and the bound is 20, so the page is parsed only if total_count is above 20;
                // otherwise the handler shows the network error state.
                if (baseResponse.getRet_code().equals("0")&&maxSize>(nextSize-2)*10) {
                    r = JSON.parseObject(r.get("questions")+"");
                    pageRows.clear();
                    try {
                        // Each question element becomes one SysMessageEntity of type 2, mapping
                        // content_id to the msg id, crt_time to the send time and doctor_photo to
                        // the sender picture.
                        JSONArray questionArray = JSON.parseArray(r.get("question")+"");
                        chartMsgListResponses = JSON.parseArray(questionArray.toJSONString(), ChartMsgListResponse.class);
                        for (int i = 0;i<chartMsgListResponses.size();i++){
                            SysMessageEntity sysMessageEntity = new SysMessageEntity();
                            sysMessageEntity.setType("2");
                            sysMessageEntity.setMsg_content( chartMsgListResponses.get(i).getContent());
                            sysMessageEntity.setMsg_title(chartMsgListResponses.get(i).getQuestion_title());
                            sysMessageEntity.setMsg_id(chartMsgListResponses.get(i).getContent_id());
                            sysMessageEntity.setMsg_send_time(chartMsgListResponses.get(i).getCrt_time());
                            sysMessageEntity.setDoc_id(chartMsgListResponses.get(i).getDoctor_id());
                            sysMessageEntity.setSender_pic(chartMsgListResponses.get(i).getDoctor_photo());
                            pageRows.add(sysMessageEntity);
                        }
                        msg.obj = pageRows;
                        msg.what = 1;
                    }catch(Exception ex){
                        // If "question" does not parse, the "msg" object is read instead and what
                        // is still 1; pageRows was cleared above, so no earlier page is added again.
                        r = JSON.parseObject(r.get("msg")+"");
                        ChartMsgListResponse rh = JSON.parseObject(r.toJSONString(),
                                ChartMsgListResponse.class);
                        chartMsgListResponses.add(rh);
                        msg.what = 1;
                    }
                }else{
                    msg.what = 2;
                }
                // The message is posted only after pageRows is fully rebuilt, so the handler reads
                // a complete page.
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure() {
                nextSize--; // 这一页没有取到，下次仍取这一页
                handler.sendEmptyMessage(2);
            }
        });

    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Paging stops and the footer is removed when the list is empty, when the count is not a
        // multiple of 10 (the last page came back short), or when (nextSize - 1) * 10, the rows
        // covered by the pages requested so far, already reaches total_count.
        if (userMsgAdapter == null
                || userMsgAdapter.getCount() == 0) {
            setFooterViewFinished();
        } else if (userMsgAdapter.getCount() % 10 != 0) {
            setFooterViewFinished();
        } else if(maxSize<=(nextSize-1)*10){
            setFooterViewFinished();
        }else{
            // Otherwise the next page loads only when scrolling comes to rest with lastItem equal
            // to the count. For example, 20 rows, total_count 35 and nextSize 3 give 20 < 35, so
            // page 3 is requested.
            if (lastItem == userMsgAdapter.getCount()
                    && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                InitMsgDate(chartMsgListRequest);
                setFooterViewLoading();
            }
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Subtracts 3 from the index just past the last visible row; first 15 with 8 visible gives
        // 20, which matches an adapter count of 20 and lets the next page load.
        lastItem = firstVisibleItem + visibleItemCount - 3;
    }

    /**
     * 上拉刷新
     *
     */
    private class PullingUpRefresh extends AsyncTask<Void, Void, String[]> {
        @Override
        protected String[] doInBackground(Void... params) {

            return null;

        }

        @Override
        protected void onPostExecute(String[] result) {
            mPullToRefreshListView.onRefreshComplete();

            super.onPostExecute(result);
        }
    }

    /**
     * 下拉刷新
     *
     */
    private class PullingDownRefresh extends AsyncTask<Void, Void, String[]> {
        @Override
        protected String[] doInBackground(Void... params) {

            return null;

        }

        @Override
        protected void onPostExecute(String[] result) {
            mPullToRefreshListView.onRefreshComplete();

            super.onPostExecute(result);
        }
    }
}
