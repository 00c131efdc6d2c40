/*
 * Lists the teams for the signed-in doctor and opens TeamIntroductionActivity for a tapped row.
 * Each load sends an "ES0007" request built from the access token and doctor id held in
 * AppContext. The callback parses the reply into teamlists and posts a message whose what code (1
 * ok, 2 error, 3 no data, 2001 relogin, 1002 busy) the main-thread handler turns into an
 * EmptyLayout state, a logout or a toast. sendMsgBySearchFlag is set before every request and
 * reset by the handler, and it makes the old rows be cleared before the new ones are added.
 * Tapping the error layout shows the loading state and repeats the request.
 */
package com.hospital.KTActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.hospital.BaseActivity.BaseActivity;
import com.hospital.Common.HttpAsyncJsonCallBackByResponse;
import com.hospital.Common.NetUtil;
import com.hospital.Entity.BaseResponse;
import com.hospital.Entity.TeamList;
import com.hospital.Entity.TeamListResponse;
import com.hospital.activitydoc.R;
import com.hospital.adapter.TeamListAdapter;
import com.hospital.tools.AppContext;
import com.hospital.tools.JsonTool;
import com.hospital.tools.Util;
import com.hospital.view.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

public class TeamListActivity extends BaseActivity {
    // 约诊团队相关信息列表
    private List<TeamListResponse> teamRows = new ArrayList<TeamListResponse>();
    // LinearLayout
    private LinearLayout head_back;
    /**
     * Shows teamRows through teamlistAdapter. The handler changes that list in place, so the
     * adapter's list reference must stay the same object.
     */
    private ListView teamlist_lv;
    // 请求组包体
    private TeamList mTeamList = new TeamList();
    // 异常布局
    protected EmptyLayout mErrorLayout;
    // 标识是否为重新搜索，需清空列表
    private boolean sendMsgBySearchFlag = false;
    // adapter
    private TeamListAdapter teamlistAdapter;
    // 解析出的团队列表
    private List<TeamListResponse> teamlists = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.team_list);
        head_back = (LinearLayout) findViewById(R.id.head_back);
        // 返回按钮
        head_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TeamListActivity.this.finish();
            }
        });

        //获取error布局，并设置点击事件，重新加载数据
        mErrorLayout = (EmptyLayout) findViewById(R.id.error_layout);
        // A retry sets the flag as the first load does, so the reply replaces the current rows
        // instead of appending to them.
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                    sendMsgBySearchFlag = true;
                    sub(buildTeamListRequest());
            }
        });
        // 约诊团队
        sendMsgBySearchFlag = true;
        // Only the first page is requested, since no paging fields are set on the request.
        sub(buildTeamListRequest());
        teamlist_lv = (ListView) findViewById(R.id.teamlist_lv);
        teamlistAdapter = new TeamListAdapter(this, R.layout.team_list_item, teamRows);
        teamlist_lv.setAdapter(teamlistAdapter);
        // 点击事件 , 团队介绍
        teamlist_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(TeamListActivity.this, TeamIntroductionActivity.class);
                // Position indexes teamlists, not teamRows, which is the adapter's list. The two line
                // up only because each reload clears both before the new page is added.
                String team_id = teamlists.get(position).getTeam_id();
                intent.putExtra("TDID", team_id);
                startActivity(intent);
            }
        });

    }


    // http
    private void sub(TeamList d) {
        // The request is rebuilt by buildTeamListRequest for every call, so a retry picks up the
        // current token and doctor id.
        String json = JsonTool.complexMap2JsonM9ByRequest("ES0007", d);
        NetUtil.SoapWsProcessRunnableByJsonByResponse(json, new HttpAsyncJsonCallBackByResponse() {
            @Override
            public void onSuccess(String retjson, BaseResponse baseResponse) {
                // The lists are cleared when the reply arrives, not when the request is sent, so
                // old rows stay on screen in the meantime. teamRows, the adapter's list, is cleared by
                // the handler on the main thread.
                if (sendMsgBySearchFlag) {
                    teamlists.clear();// 清空团队列表
                }
                // what starts at 1, and the branches below change it only on relogin, busy, error
                // or empty replies.
                Message msg = handler.obtainMessage();
                msg.what = 1;
                if (baseResponse.getRet_code().equals("2001") || baseResponse.getRet_code().equals("1001")) {// 重新登录的代码
                    msg.what = 2001;
                    handler.sendMessage(msg);
                } else if (baseResponse.getRet_code().equals("9995")||baseResponse.getRet_code().equals("1002")) { // 提示服务器繁忙
                    msg.what = 1002;
                    handler.sendMessage(msg);
                } else {
                    JSONObject json = JsonTool.getResponseJson(retjson);
                    // ret_code is checked a second time inside the parsed body. A relogin code
                    // found there also leads to logout.
                    String ret_code = "" + json.get("ret_code");
                    if (ret_code.equals("2001") || ret_code.equals("1001")) {// 重新登录的代码
                        msg.what = 2001;
                        handler.sendMessage(msg);
                    } else {
                        if (baseResponse.getRet_code().equals("0")) {
                            // A current_count of "0" means no data (3). A missing count becomes
                            // "null", not "0", so parsing still goes ahead.
                            if (!"0".equals("" + json.get("current_count"))) {
                                json = JSON.parseObject("" + json.get("teams"));
                                try {
                                    JSONArray teamArray = JSON.parseArray("" + json.get("team"));
                                    // teamlists is replaced by the new list, so the clear above
                                    // only matters for replies that do not reach this line.
                                    teamlists = JSON.parseArray(teamArray.toJSONString(), TeamListResponse.class);
                                } catch (JSONException e) {//team不是数组时就是单个数据
                                    // The single-object case: one team becomes a list of one, so
                                    // the screen shows one row.
                                    TeamListResponse team = JSON.parseObject(JSON.parseObject("" + json.get("team")).toJSONString(), TeamListResponse.class);
                                    teamlists.clear();
                                    teamlists.add(team);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // On other parse errors the message becomes 2, but teamlists
                                    // is still attached below, so any rows it already holds are
                                    // shown along with the error state.
                                    msg.what = 2;
                                }
                            }
                            else{// 无数据
                                msg.what = 3;
                            }
                        } else {
                            msg.what = 2;
                        }
                        // The list goes with codes 1, 2 and 3. The handler appends it to teamRows.
                        msg.obj = teamlists;
                        handler.sendMessage(msg);
                    }
                }
            }

            @Override
            public void onFailure() {
                // Sends a message with no list, so the handler clears the rows (the flag is set)
                // and shows the network error state.
                handler.sendEmptyMessage(2);
            }
        });
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The flag is used up once per reply. teamRows is cleared here on the main thread, so
            // the adapter's list only changes where the adapter is notified.
            if (sendMsgBySearchFlag) {
                sendMsgBySearchFlag = false;
                teamRows.clear(); // 清空teamRows内的元素
            }
            List<TeamListResponse> responsesList = (List<TeamListResponse>) msg.obj;
            // 重新登录和服务器繁忙的消息不带列表
            if (responsesList != null) {
                teamRows.addAll(responsesList);
            }
            // Called for every message, including relogin and busy, so a cleared list is redrawn
            // empty in those cases too.
            teamlistAdapter.notifyDataSetChanged();
            switch (msg.what) {
                case 1:// 请求成功
                    // 数据加载成功
                    mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    break;
                case 2:// 请求失败
                    mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    break;
                case 3:// 无数据
                    mErrorLayout.setErrorType(EmptyLayout.NODATA);
                    break;
                case 2001:
                    Util.LogoutListener(TeamListActivity.this);
                    break;
                case 1002:
                    Toast.makeText(TeamListActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    // 设置组包体
    private TeamList buildTeamListRequest() {
        // Both values are read from AppContext each time this is called. The request carries no
        // team or paging fields.
        TeamList p = new TeamList();
        p.setAccess_token(AppContext.getInstance().getProperty("user.access_token").toString());
        p.setDoctor_id(AppContext.getInstance().getProperty("user.doctor_id").toString());
        return p;
    }

}
