/*
 * Shows a paged list of members from the "ES0011" service, with search by member name and a
 * per-row reminder sent through "ES0015". onCreate asks for page 1 through firstPageRequest and
 * sub. The network callback parses the reply into expireUser and posts it to handler, which
 * appends it to expireUserRows behind the adapter and sets the footer and empty or error layout.
 * When the list stops scrolling with the footer in view, the next page is asked on the shared
 * mExpireUser. Search and error-layout taps set sendMsgBySearchFlag so the next result replaces
 * the list, and ret code "2001" calls Util.LogoutListener.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.hospital.Common.HttpAsyncJsonCallBackByResponse;
import com.hospital.Common.NetUtil;
import com.hospital.Entity.BaseResponse;
import com.hospital.Entity.ExpireUser;
import com.hospital.Entity.ExpireUserResponse;
import com.hospital.Entity.Warn;
import com.hospital.activitydoc.R;
import com.hospital.adapter.ExpireUserAdapter;
import com.hospital.tools.AppContext;
import com.hospital.tools.JsonTool;
import com.hospital.tools.ListItemClickHelp;
import com.hospital.tools.Util;
import com.hospital.view.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnScrollListener to drive load-more, and ListItemClickHelp so the adapter can report
 * a tap on a widget inside a row to onClick.
 */
public class ExpireUserActivity extends Activity implements AbsListView.OnScrollListener, ListItemClickHelp {

    private ListView sign_expire_user_lv;
    private ExpireUserAdapter expireUserAdapter;
    private LinearLayout mFooterView;
    private LinearLayout head_back;
    private TextView head_title;
    private TextView tv_back;
    private TextView search_tv;
    private EditText search_content_et;
    /**
     * Holds the members parsed from the latest response. It is replaced or cleared on each
     * response, and its contents are appended to expireUserRows.
     */
    private List<ExpireUserResponse> expireUser = new ArrayList<ExpireUserResponse>();
    private List<ExpireUserResponse> expireUserRows = new ArrayList<ExpireUserResponse>();
    /**
     * Index of the last visible ListView row, footer included; onScroll writes it and
     * onScrollStateChanged reads it.
     */
    private int lastItem;
    /**
     * Null until the first search; sub copies it into the request's member name on every list
     * request, load-more pages included, so paging keeps the current filter.
     */
    private String search_key;
    protected EmptyLayout mErrorLayout;
    /**
     * When true, the next list message clears expireUserRows before appending, so the list restarts
     * from page 1. The handler sets it back to false on any message.
     */
    private boolean sendMsgBySearchFlag = false;
    /**
     * The single request object for all list pages; its page_index is the last page asked for,
     * which the load-more check compares with the row count.
     */
    private ExpireUser mExpireUser = new ExpireUser();
    /**
     * Reused reminder request, refilled by buildWarnRequest before each send.
     */
    private Warn mWarn = new Warn();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_expire_user);
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        head_back = (LinearLayout) findViewById(R.id.head_back);
        head_title = (TextView) findViewById(R.id.head_title);
        tv_back = (TextView) findViewById(R.id.tv_back);
        search_tv = (TextView) findViewById(R.id.search_tv);
        search_content_et = (EditText) findViewById(R.id.search_content_et);

        sign_expire_user_lv = (ListView) findViewById(R.id.sign_expire_user_lv);
        sign_expire_user_lv.setOnItemClickListener(new OnItemClickListenerImpl());
        sign_expire_user_lv.setOnScrollListener(this);

        // 添加返回键监听
        head_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 添加搜索功能点击事件
        search_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_key = search_content_et.getText().toString();
                sendMsgBySearchFlag = true;
                // firstPageRequest resets paging to page 1 before the search text is sent, so
                // results start over instead of being appended to the old pages.
                sub(firstPageRequest());
            }
        });

        mErrorLayout = (EmptyLayout) findViewById(R.id.error_layout);
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the loading state at once; the handler later replaces it with data,
                // no-data or error.
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                sendMsgBySearchFlag = true;
                sub(firstPageRequest());
            }
        });

        mFooterView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.list_cell_footer, null);

        // The footer is added before setAdapter, since older Android versions reject addFooterView
        // once an adapter is set.
        sign_expire_user_lv.addFooterView(mFooterView);

        // expireUserRows is passed in here, and the handler changes that list and then calls
        // notifyDataSetChanged.
        expireUserAdapter = new ExpireUserAdapter(this, R.layout.sign_expire_user_item, expireUserRows,this);
        sign_expire_user_lv.setAdapter(expireUserAdapter);
        // First load runs with sendMsgBySearchFlag false and search_key null.
        sub(firstPageRequest());
    }

    private void sub(ExpireUser expireUserInfo) {
        // Overwrites the member name on the shared request each time, so a search text cleared by
        // the user is sent as an empty filter.
        expireUserInfo.setMember_name(search_key);
        String json = JsonTool.complexMap2JsonM9ByRequest("ES0011", expireUserInfo);
        NetUtil.SoapWsProcessRunnableByJsonByResponse(json, new HttpAsyncJsonCallBackByResponse() {

            @SuppressWarnings({"unchecked", "unused"})
            @Override
            public void onSuccess(String retjson, BaseResponse baseResponse) {
                // With the flag set and total_count "0", this cleared list is what gets sent, and
                // the handler then shows the no-data layout.
                if (sendMsgBySearchFlag) {
                    expireUser.clear();
                }
                Message msg = new Message();
                msg.what = 1;
                if (baseResponse.getRet_code().equals("2001")) {
                    msg.what = 2001;
                    handler.sendMessage(msg);
                } else {
                    JSONObject json = JsonTool.getResponseJson(retjson);
                    // Concatenating with "" turns a missing total_count into "null", which is not
                    // "0", so parsing is still tried.
                    if (!"0".equals("" + json.get("total_count"))) {

                        json = JSON.parseObject("" + json.get("sign_members"));

                        try {

                            JSONArray signMemberArray = JSON.parseArray("" + json.get("sign_member"));
                            // A parsed array replaces expireUser with a new list, so expireUserRows
                            // never shares a list with it.
                            expireUser = JSON.parseArray(signMemberArray.toJSONString(), ExpireUserResponse.class);

                        } catch (JSONException j) {
                            //JSONArray转换异常时将单个JSONObject处理封装
                            ExpireUserResponse signUser = JSON.parseObject(JSON.parseObject("" + json.getString("sign_member")).toJSONString(), ExpireUserResponse.class);
                            expireUser.clear();
                            expireUser.add(signUser);
                        } catch (Exception e) {
                            // Any other parse failure still sends the message, but with what 2 the
                            // handler shows the network error.
                            msg.what = 2;
                        }
                    }

                    msg.obj = expireUser;
                    handler.sendMessage(msg);
                }
            }

            // A failed request shows the error layout; a page asked by load-more is asked again
            // next time.
            @Override
            public void onFailure() {
                // With page_index "3" after a failed load-more, it drops back to "2", so the check
                // 40 == 20 * 2 in onScrollStateChanged passes again and the same page can be
                // retried.
                if (Integer.parseInt(expireUserInfo.getPage_index()) > 1) {
                    expireUserInfo.setPage_index("" + (Integer.parseInt(expireUserInfo.getPage_index()) - 1));
                }
                handler.sendEmptyMessage(2);
            }

        });
    }

    @SuppressWarnings("unused")
    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Clearing happens before the switch, so a pending search empties the list even when
            // the reply is an error or logout.
            if (sendMsgBySearchFlag) {
                sendMsgBySearchFlag = false;
                expireUserRows.clear();
                expireUserAdapter.notifyDataSetChanged();
            }
            switch (msg.what) {
                case 1:
                    List<ExpireUserResponse> responsesList = (List<ExpireUserResponse>) msg.obj;
                    expireUserRows.addAll(responsesList);
                    expireUserAdapter.notifyDataSetChanged();
                    if (expireUserRows.size() == 0) {
                        setFooterViewFinished();
                        mErrorLayout.setErrorType(EmptyLayout.NODATA);
                    } else {
                        // A full page of 20 keeps the footer for more loading; for example 35 rows
                        // leaves a remainder of 15, so the footer is removed as the last page.
                        if (expireUserRows.size() % 20 != 0) {
                            setFooterViewFinished();
                        }
                        mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    }
                    break;
                case 2:
                    mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    break;
                case 2001:
                    Util.LogoutListener(ExpireUserActivity.this);
                    break;
                default:
                    break;
            }
        }

        ;
    };

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (expireUserAdapter == null) {
            return;
        }
        //数据为空时不处理滚动事件
        if (expireUserAdapter.getCount() == 0) {
            return;
        }
        //数据条数为10的倍数时才加载下一页
        boolean scrollEnd = false;
        if (expireUserAdapter.getCount() % 10 == 0) {
            scrollEnd = true;
        }

        // ListView counts the footer as a row, so with 20 data rows the footer sits at index 20.
        // lastItem equals getCount() only when the footer is the last visible row. No page is
        // asked while the last asked one has not arrived.
        if (scrollEnd && lastItem == expireUserAdapter.getCount() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && expireUserRows.size() == 20 * Integer.parseInt(mExpireUser.getPage_index())) {
            // Asks for the page after the last requested index. firstPageRequest resets it to
            // "1".
            mExpireUser.setPage_index("" + (Integer.parseInt(mExpireUser.getPage_index()) + 1));
            // Load-more sends mExpireUser as it stands, so the doctor id, token, page size and
            // search name set earlier go with it; the footer then shows its loading state.
            sub(mExpireUser);
            setFooterViewLoading();
        }
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Logs the previous lastItem, since it is recomputed only after these lines.
        Log.e("lastItem", String.valueOf(lastItem));
        Log.e("firstVisibleItem", String.valueOf(firstVisibleItem));
        Log.e("visibleItemCount", String.valueOf(visibleItemCount));
        // Position of the last visible row; for example firstVisibleItem 12 with 9 rows visible
        // gives 20, the footer row when 20 data rows are loaded.
        lastItem = firstVisibleItem + visibleItemCount - 1;
    }

    public void setFooterViewFinished() {
        // After removal the footer stays gone until firstPageRequest sees no footer and adds it
        // back.
        sign_expire_user_lv.removeFooterView(mFooterView);
    }

    public void setFooterViewLoading(String loadMsg) {
        ProgressBar progress = ((ProgressBar) mFooterView.findViewById(R.id.progressbar));
        TextView text = (TextView) mFooterView.findViewById(R.id.text);
        mFooterView.setVisibility(View.VISIBLE);
        progress.setVisibility(View.VISIBLE);
        text.setVisibility(View.VISIBLE);
        // An empty message falls back to the built-in loading text.
        if ("".equals(loadMsg)) {
            text.setText("加载中");
        } else {
            text.setText(loadMsg);
        }
    }

    public void setFooterViewLoading() {
        setFooterViewLoading("");
    }

    private class OnItemClickListenerImpl implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The footer row's position equals the row count, so tapping it does nothing.
            if (position >= expireUserRows.size()) return;
            Intent intent = new Intent(ExpireUserActivity.this, UserDetailActivity.class);
            // Both ids come from the same row and are passed as extras for UserDetailActivity to
            // read.
            intent.putExtra("mSign_member_id", expireUserAdapter.getItem(position).getSign_member_id());
            intent.putExtra("member_num", expireUserAdapter.getItem(position).getMember_num());
            startActivity(intent);
        }
    }

    /**
     * Resets paging to page 1 with size 20 on the shared request object, and puts back the footer
     * that a short page removed. It also refreshes the doctor id and token from app properties.
     */
    private ExpireUser firstPageRequest() {
        if (sign_expire_user_lv.getFooterViewsCount() == 0) sign_expire_user_lv.addFooterView(mFooterView);
        mExpireUser.setDoctor_id(AppContext.getInstance().getProperty("user.doctor_id"));
        mExpireUser.setAccess_token(AppContext.getInstance().getProperty("user.access_token"));
        mExpireUser.setPage_index("1");
        mExpireUser.setPage_size("20");
        return mExpireUser;
    }

    @Override
    public void onClick(View item, View widget, int position, int which) {
        // position is the row whose widget was tapped, as reported by the adapter.
        String member_num = expireUserAdapter.getItem(position).getMember_num();
        sub(buildWarnRequest(member_num));
    }

    @SuppressWarnings("unused")
    private void sub(Warn warn) {
        String json = JsonTool.complexMap2JsonM9ByRequest("ES0015", warn);
        NetUtil.SoapWsProcessRunnableByJsonByResponse(json, new HttpAsyncJsonCallBackByResponse() {

            @Override
            public void onSuccess(String retjson, BaseResponse baseResponse) {
                Message msg = new Message();
                // Both "2001" and "1001" go to the list handler, not handlerWarn, and lead to
                // Util.LogoutListener.
                if (baseResponse.getRet_code().equals("2001")||baseResponse.getRet_code().equals("1001")) {
                    msg.what = 2001;
                    handler.sendMessage(msg);
                } else {
                    msg.what = 1;
                    msg.obj = baseResponse;
                    JSONObject json = JsonTool.getResponseJson(retjson);
                    // Any other code besides "0" counts as a failed reminder; the response is kept
                    // so its ret_info can be shown.
                    if (!"0".equals(baseResponse.getRet_code())) {
                        msg.what = 2;
                        msg.obj = baseResponse;
                    }
                    handlerWarn.sendMessage(msg);
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    @SuppressWarnings("unused")
    private Handler handlerWarn = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseResponse baseResponse = (BaseResponse) msg.obj;
            switch (msg.what) {
                case 1:// 成功
                    // Toast on success; failure shows the server's ret_info after a fixed prefix.
                    AppContext.showToast("提醒成功");
                    break;
                case 2:
                    AppContext.showToast("提醒失败：" + baseResponse.getRet_info());
                    break;
                case 2001:
                    Util.LogoutListener(ExpireUserActivity.this);
                    break;
                default:
                    break;
            }
        }

        ;
    };

    /**
     * Each call overwrites all three fields on mWarn, so no value from an earlier row remains.
     */
    private Warn buildWarnRequest(String member_num) {
        mWarn.setDoctor_id(AppContext.getInstance().getProperty("user.doctor_id"));
        mWarn.setAccess_token(AppContext.getInstance().getProperty("user.access_token"));
        mWarn.setMember_num(member_num);
        return mWarn;
    }


}
