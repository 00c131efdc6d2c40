/*
 * Shows a doctor's evaluations (request type "1") in a paged list, ten rows per request, under
 * request code "PJ0003". sub() sends a request, and its callback turns the reply into a message
 * code and a parsed page. The Handler adds that page to evaluations, the list behind the adapter,
 * and switches the empty/error layout. Scrolling asks for the next page by raising mDocEvaluate's
 * page index, gated by isFinish and isloaded. onResume and the error-layout click reset the flags
 * and reload page one, so the list is replaced rather than extended.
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
import android.widget.SimpleAdapter;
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
import com.hospital.activitydoc.R;
import com.hospital.adapter.DoctorEvaluateListAdapter;
import com.hospital.tools.AppContext;
import com.hospital.tools.JsonTool;
import com.hospital.tools.Util;
import com.hospital.view.EmptyLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class EvaluatePositiveFragment extends Fragment implements AbsListView.OnScrollListener{
    private static final String TAG = EvaluatePositiveFragment.class.getSimpleName();
    private Context mContext;

    //Footer View加载中
    private LinearLayout mFooterView;
    private EmptyLayout mErrorLayout;
    /**
     * Rows shown by the adapter. They are kept across pages and cleared only when
     * sendMsgBySearchFlag is set as a reply arrives.
     */
    private List<DocEvaluateResponse> evaluations = new ArrayList<DocEvaluateResponse>();
    /**
     * The page parsed from the latest reply, emptied at the start of each successful callback
     * before it is refilled.
     */
    private List<DocEvaluateResponse> docEvaluateResponses = new ArrayList<DocEvaluateResponse>();
    /**
     * Request parameters reused between calls, so the page index raised on scroll carries into the
     * next sub(); firstPageRequest() sets it back to "1".
     */
    private DocEvaluate mDocEvaluate  =  new  DocEvaluate();
    /**
     * When true, the next successful reply clears evaluations first. The Handler sets it back to
     * false on any message it handles.
     */
    private boolean sendMsgBySearchFlag=false;
    /**
     * True once the end of the list has been seen or the last page is known. Together with a full
     * page count, it lets onScrollStateChanged fetch more.
     */
    private boolean isFinish=false;
    private int lastItem;
    /**
     * False while a page request is outstanding, so a second scroll cannot start another one. The
     * Handler sets it true again.
     */
    private boolean isloaded=true;
    private PullToRefreshListView order_evapst_lv;
    private DoctorEvaluateListAdapter  doctorEvaluateAdapter;
    private SimpleAdapter ordercurListAdapter;
    private  ListView actualListView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Without a container nothing is inflated, and none of the view or adapter fields are set.
        if(container==null)return null;
        View v = inflater.inflate(R.layout.order_listview_evapst,container,false);
        mContext=getActivity();
        order_evapst_lv=(PullToRefreshListView)v.findViewById(R.id.order_evapst_lv);
        actualListView=order_evapst_lv.getRefreshableView();
        actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }


        });
        mErrorLayout=(EmptyLayout)v.findViewById(R.id.error_layout);
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                clearFinish();
               sendMsgBySearchFlag=true;
                sub(firstPageRequest());
            }
        });
        // The adapter is built on evaluations itself, so changes to evaluations show after
        // notifyDataSetChanged.
        doctorEvaluateAdapter=new DoctorEvaluateListAdapter(mContext,R.layout.order_eva_listitem,evaluations);
        actualListView.setAdapter(doctorEvaluateAdapter);
        // Inflated with a null root so the list can add it now and remove it later.
        mFooterView = (LinearLayout) inflater.inflate(R.layout.list_cell_footer, null);
        actualListView.setOnScrollListener(this);
        actualListView.addFooterView(mFooterView);

        return v;
    }
    @Override
    public void onResume() {

        super.onResume();
        // Clearing isFinish and setting the search flag makes the next successful response replace
        // evaluations instead of appending to it.
        clearFinish();
        sendMsgBySearchFlag=true;
        sub(firstPageRequest());
        // Scrolls back to the top so the reloaded first page is in view.
        actualListView.setSelection(0);
    }

    /**
     * 评价列表第一页的请求参数
     */
    private DocEvaluate firstPageRequest() {
        // The doctor id comes from the stored user properties. Setting the page index back to "1"
        // restarts paging.
        mDocEvaluate.setDoctor_id(AppContext.getInstance().getProperty("user.doctor_id"));
        mDocEvaluate.setType("1");
        mDocEvaluate.setPage_index("1");
        mDocEvaluate.setPage_size("10");
        return mDocEvaluate;
    }

    private  void sub(DocEvaluate docEvaluate){
        // The request object is serialised to JSON under code "PJ0003" and sent; the callback
        // below handles the reply.
        String json = JsonTool.complexMap2JsonM9ByRequest("PJ0003", docEvaluate);
        NetUtil.SoapWsProcessRunnableByJsonByResponse(json, new HttpAsyncJsonCallBackByResponse() {
            @Override
            public void onSuccess(String retjson, BaseResponse baseResponse) {
                // isloaded stays false until the Handler processes the message, which stops scroll
                // paging from firing in the meantime.
                isloaded = false;
                docEvaluateResponses.clear();
                if (sendMsgBySearchFlag) {
                    evaluations.clear();
                }
                Message msg = handle.obtainMessage();
                msg.what = 1;
                // Codes "2001" and "1001" go to the handler's logout branch. Codes "9995" and
                // "1002" are sent as 1002, which shows the service error.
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
                // A current_count of zero means no rows and goes to message 5, the no-data layout.
                int currentCount = Integer.parseInt("" + json.get("current_count").toString());
                if (currentCount == 0) {
                    msg.what = 5;
                    handle.sendMessage(msg);
                } else {
                    // Unless an eval list is parsed, the reply's message is shown.
                    msg.obj = baseResponse;
                    msg.what = 2;
                    if (baseResponse.getRet_code().equals("0") && (currentCount > 0)) {
                        // If eval_list does not parse to an object, msg stays at 2 with the reply,
                        // so the Handler shows its ret_info.
                        json = JSON.parseObject(json.get("eval_list") + "");
                        if (json != null) {
                            try {
                                // eval is read as an array. When it holds a single object, the
                                // array parse throws a JSONException, and the catch below wraps
                                // that object in a one-element list.
                                JSONArray evalArray = JSON.parseArray(json.get("eval") + "");
                                docEvaluateResponses = JSON.parseArray(evalArray.toJSONString(), DocEvaluateResponse.class);
                                msg.obj = docEvaluateResponses;
                                msg.what = 1;
                            } catch (com.alibaba.fastjson.JSONException e) {
                                DocEvaluateResponse evaluation = JSON.parseObject(JSON.parseObject(json.get("eval") + "").toJSONString(), DocEvaluateResponse.class);
                                docEvaluateResponses.add(evaluation);
                                msg.obj = docEvaluateResponses;
                                msg.what = 1;
                            } catch (Exception e) {
                                Log.e(TAG, "解析json失败", e);
                                msg.obj = baseResponse;
                                msg.what = 2;
                            }
                        }
                    }
                    handle.sendMessage(msg);
                }
            }
            public void onFailure() {
                handle.sendEmptyMessage(1002);
            }
        });
    }
    /**
     * Created without a Looper argument, so it handles messages on the thread that built the
     * fragment, where the views may be changed.
     */
    public Handler handle = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Once the fragment has lost its activity the message is dropped, which also leaves
            // sendMsgBySearchFlag and isloaded as they were.
            if (getActivity() == null) {
                return;
            }
            if (sendMsgBySearchFlag){
                sendMsgBySearchFlag=false;
            }
            // Re-enables scroll paging after any reply, including errors.
            isloaded=true;
            switch (msg.what) {
                case 1:
                    List<DocEvaluateResponse> responsesList = (List<DocEvaluateResponse>) msg.obj;
                    evaluations.addAll(responsesList);
                    if (evaluations.size()>0){
                        // A total that is not a multiple of 20 is taken as the end of the data.
                        // With one page of 10 rows, 10 % 20 = 10, so the footer is removed and
                        // isFinish is set.
                        if (evaluations.size()%20!=0){
                            setFooterViewFinished();
                        }
                        mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    }
                    doctorEvaluateAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    BaseResponse baseResponse=(BaseResponse)msg.obj;
                    Toast.makeText(getActivity(),baseResponse.getRet_info(), Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    mErrorLayout.setErrorType(EmptyLayout.NODATA);
                    break;
                case 1002:
                    mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    Toast.makeText(getActivity(), R.string.service_error, Toast.LENGTH_SHORT).show();
                    break;
                case 2001:
                    Util.LogoutListener(getActivity());
                    break;
            }
        };
    };

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Clears the support Fragment's private mChildFragmentManager field by reflection
            // after detaching. If the field is absent or cannot be written, the error is rethrown
            // unchecked and detaching fails.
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
        // Paging starts only when the adapter count is a non-zero multiple of 10, isFinish is set
        // and the list has come to rest. For example, with 10 rows and the end reached, page_index
        // goes from "1" to "2".
        if (doctorEvaluateAdapter!=null&&doctorEvaluateAdapter.getCount()!=0&&doctorEvaluateAdapter.getCount()%10==0&&isFinish) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                if (isloaded){
                    mDocEvaluate.setPage_index(""+(Integer.parseInt(mDocEvaluate.getPage_index())+1));
                    // Cleared here as well as in the callback, so repeated idle events before the
                    // reply send only one request.
                    isloaded = false;
                    sub(mDocEvaluate);
                    // Shows the footer's progress while the next page loads.
                    setFooterViewLoading();
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Set once the last row, footer included, is visible; only clearFinish() clears it.
        if (firstVisibleItem + visibleItemCount == totalItemCount&&totalItemCount>0)
            isFinish=true;
    }
    /**
     * Makes the footer, its progress bar and its text visible. An empty loadMsg shows the default
     * loading text.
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
    /**
     * Marks the list finished and drops the footer. Only onCreateView adds the footer back.
     */
    public void setFooterViewFinished() {
        isFinish=true;
        actualListView.removeFooterView(mFooterView);

    }
    public void clearFinish(){
        // Called before each first-page load so the isFinish gate starts closed.
        if (isFinish)isFinish=false;
    }
}
