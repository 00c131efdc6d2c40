/*
 * Shows one team's header details and its member doctors for the team id passed in the "TDID"
 * intent extra. onCreate binds the views, sets up circular image options, then sends two separate
 * requests: "QY0006" for the team record and "QY0003" for the first page of members. Each network
 * callback parses its reply into a list field (teams, teamMembers) and posts a message to a
 * Handler created on the main thread, and only those handlers touch the views. The member grid is
 * built by hand, three cells per row. Tapping an enabled cell opens DoctorIntroductionActivity
 * with the doctor id and whatever team name is shown at that moment.
 */
package com.hospital.KTActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.hospital.Common.HttpAsyncJsonCallBackByResponse;
import com.hospital.Common.NetUtil;
import com.hospital.Entity.BaseResponse;
import com.hospital.Entity.MySpecifyTeam;
import com.hospital.Entity.RegDoctorResponse;
import com.hospital.Entity.Team;
import com.hospital.Entity.TeamResponse;
import com.hospital.activitydoc.R;
import com.hospital.adapter.DoctorEvaluateAdapter;
import com.hospital.tools.CircleBitmapDisplayer;
import com.hospital.tools.JsonTool;
import com.hospital.tools.Util;
import com.hospital.view.ExpandableTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 团队介绍页活动
 */
public class TeamIntroductionActivity  extends Activity {
    // textviews
    private TextView head_title;
    private TextView tv_back;
    /**
     * Bound to R.id.expandable_text. handleTeam fills it with the team remark, or a fixed
     * placeholder when the remark is null.
     */
    private TextView team_introduction;
    private TextView team_name_tv;
    private TextView hospitao_name_tv;
    private TextView create_time_tv;
    // linearlayout
    private LinearLayout head_back;
    private LinearLayout ljyy_ll;
    private LinearLayout homedoctor_l1;
    /**
     * Container for the member rows. handleRegDoctor appends one horizontal LinearLayout to it for
     * every three members.
     */
    private LinearLayout team_meets_ll;
    // listviews
    private ListView reservation_diagnosis_lv;
    private ListView doctor_evaluate_lv;
    // adapter
    private DoctorEvaluateAdapter doctorEvaluateAdapter;
    // view
    private View searchview;
    /**
     * Header image. init_data loads a fixed image into it, not the team's own photo.
     */
    private ImageView team_head_iv;
    // tag
    private static final String TAG = TeamIntroductionActivity.class.getSimpleName();
    // 图片loader配置
    private DisplayImageOptions options;
    // 团队成员列表
    private List<RegDoctorResponse> teamMembers=new ArrayList<RegDoctorResponse>();
    // 解析出的医生列表
    private List<RegDoctorResponse> regDoctorResponses=new ArrayList<RegDoctorResponse>();
    // 约诊团队相关信息列表
    private List<TeamResponse> teams=new ArrayList<TeamResponse>();
    // 团队列表
    private List<TeamResponse> teamResponses=new ArrayList<TeamResponse>();
    // team ID
    private String team_id;

    /**
     * Shared loader singleton, used for the header image and every member photo. All calls pass
     * the same options.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * team_id is read before either request is built, and both requests carry it unchanged,
     * including null when the extra is absent. LoadOptions runs before init_data so that the
     * header image gets the circular options rather than a null options object.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.team_introduction);
        // 初始化视图
        head_back = (LinearLayout) findViewById(R.id.head_back);
        head_title = (TextView)findViewById(R.id.head_title);
        tv_back = (TextView)findViewById(R.id.tv_back);
        // 团队介绍
        team_introduction = (TextView)findViewById(R.id.expandable_text);
        // 团队成员
        team_meets_ll = (LinearLayout)findViewById(R.id.team_meets_ll);
        // 头像
        team_head_iv = (ImageView)findViewById(R.id.team_head_iv);
        // 团队名
        team_name_tv = (TextView)findViewById(R.id.team_name_tv);
        // 医院名
        hospitao_name_tv = (TextView)findViewById(R.id.hospitao_name_tv);
        // 创建时间
        create_time_tv = (TextView)findViewById(R.id.create_time_tv);
        // 获取被选择的团队列表的某一team_id
        team_id = getIntent().getStringExtra("TDID");
        // 展开收缩 , for 简介
        String simple = "简介：现任国家临床重点专科甘肃省人民医院内分泌科主任，中华医学会糖尿病专业委员会全国常委，中国医师协会内分泌代谢分会全国常委，甘肃中国医师协会内分泌代谢分会全国常委，甘肃中国医师协会内分泌代谢分会全国常委，甘肃";
        // This ExpandableTextView gets a fixed text here and is never updated from the server
        // reply.
        View view_expand = findViewById(R.id.expand_view_2);
        ExpandableTextView textView = (ExpandableTextView) view_expand.findViewById(R.id.expand_text_view);
        textView.setText(simple);
        // 返回up按钮点击事件
        head_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TeamIntroductionActivity.this.finish();
            }
        });
        // 图片loader配置
        LoadOptions();
        // 初始化数据
        init_data();
        // 获取团队信息
        Team team = new Team();
        // The team request and the member request are independent, and their replies may arrive in
        // either order.
        team.setTeam_id(team_id);
        sub(team);
        // 加载团队成员
        subMySign(buildTeamMembersRequest());

    }

    // 初始化数据
    private void init_data(){
        // load the head img
        imageLoader.displayImage("http://images.example/IMAGES/RES/BO.PNG", team_head_iv, options, null);
    }

    // 获取团队信息postnet
    private  void sub(Team team){
        // Request code "QY0006" with only team_id set. The reply's "team" entry is expected to be
        // a single object.
        String json = JsonTool.complexMap2JsonM9ByRequest("QY0006", team );
        NetUtil.SoapWsProcessRunnableByJsonByResponse(json, new HttpAsyncJsonCallBackByResponse(){
            @Override
            public void onSuccess(String retjson, BaseResponse baseResponse) {
                // teams is emptied on each reply, and at most one TeamResponse is added back, so
                // handleTeam only ever reads index 0.
                teams.clear();
                JSONObject json = JsonTool.getResponseJson(retjson);
                // The "team" entry is turned into a string and parsed again as an object. A null
                // result falls through to the ret_code branch below.
                json= JSON.parseObject(""+json.get("team"));
                TeamResponse rd;
                if(json!=null){
                    try {
                        // The object is round-tripped through JSON text into TeamResponse. If that
                        // throws, the error is logged and no message is sent, so the header stays
                        // as laid out.
                        rd = JSON.parseObject(json.toJSONString(), TeamResponse.class);
                        teams.add(rd);
                        Message msg = new Message();
                        msg.what=1;
                        handleTeam.sendMessage(msg);
                    } catch (Exception e) {
                       Log.e(TAG, "解析json失败", e);
                    }
                }
                else{
                    // ret_code "0" still sends message 1, which shows nothing when no team was
                    // read. Any other code sends 2, which handleTeam has no case for and so ignores.
                    if(baseResponse.getRet_code().equals("0"))
                        handleTeam.sendEmptyMessage(1);
                    else
                        handleTeam.sendEmptyMessage(2);
                }
            }

            // A failed request does nothing, so the header fields keep their layout defaults.
            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * Runs on the main thread. Case 1 copies the single stored team into the header views, and the
     * isEmpty guard covers a message 1 sent without any parsed team.
     */
    public Handler handleTeam=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if(teams.isEmpty()) break;
                    team_name_tv.setText(""+teams.get(0).getTeam_name());
                    hospitao_name_tv.setText(""+teams.get(0).getHospital_name());
                    // The creation time is shown with a fixed suffix appended. A null time would
                    // appear as the text "null".
                    create_time_tv.setText(teams.get(0).getCreate_time()+"成立");
                    if(teams.get(0).getRemark()==null)
                        team_introduction.setText("简介: "+"暂无描述");
                    else
                        team_introduction.setText("简介: "+teams.get(0).getRemark());
                    break;

            }
        }
    };


    // 加载团队成员
    private void subMySign(MySpecifyTeam m){
        // Request code "QY0003", built by buildTeamMembersRequest. The reply's "doctors" object
        // holds a "doctor" entry that may be either an array or a single object.
        String json = JsonTool.complexMap2JsonM9ByRequest("QY0003",m );
        NetUtil.SoapWsProcessRunnableByJsonByResponse(json, new HttpAsyncJsonCallBackByResponse(){
            @Override
            public void onSuccess(String retjson, BaseResponse baseResponse) {
                // teamMembers is cleared on every reply, including the relogin and busy replies,
                // which then leave it empty.
                teamMembers.clear();
                Message msg = handleRegDoctor.obtainMessage();
                msg.obj = baseResponse;
                // Both pairs of codes are checked before any body parsing. 2001 or 1001 leads to
                // logout, and 9995 or 1002 leads to a server-busy toast.
                if (baseResponse.getRet_code().equals("2001") || baseResponse.getRet_code().equals("1001")) {// 重新登录的代码
                    msg.what = 2001;
                    handleRegDoctor.sendMessage(msg);
                }else if (baseResponse.getRet_code().equals("9995")||baseResponse.getRet_code().equals("1002")) { // 提示服务器繁忙
                    msg.what = 1002;
                    handleRegDoctor.sendMessage(msg);
                } else {
                    JSONObject json = JsonTool.getResponseJson(retjson);
                    json= JSON.parseObject(""+json.get("doctors"));
                    try {
                        // parseArray throws JSONException when "doctor" is a single object rather
                        // than an array. The catch below handles that shape.
                        JSONArray doctorArray=JSON.parseArray(""+json.get("doctor"));
                        // regDoctorResponses is replaced by the new list, then copied into
                        // teamMembers, which is the list the handler reads.
                        regDoctorResponses = JSON.parseArray(doctorArray.toJSONString(), RegDoctorResponse.class);
                        msg.what=1;
                        teamMembers.addAll(regDoctorResponses);
                        handleRegDoctor.sendMessage(msg);
                    } catch (JSONException e) {
                        // Single-doctor reply: the object is parsed on its own and becomes the
                        // only member. For example, one doctor gives one cell in one partial row.
                        RegDoctorResponse rd=JSON.parseObject(JSON.parseObject(""+json.get("doctor")).toJSONString(), RegDoctorResponse.class);
                        teamMembers.add(rd);
                        msg.what=1;
                        handleRegDoctor.sendMessage(msg);
                    }catch (Exception e) {
                        // Any other parse failure is only logged, no message is sent, and the grid
                        // stays empty.
                        Log.e(TAG, "解析json失败", e);
                    }
                }
            }

            // A failed request leaves the member area empty and shows nothing to the user.
            @Override
            public void onFailure() {
            }
        });
    }

    // 团队成员请求参数
    private MySpecifyTeam buildTeamMembersRequest() {
        // Asks for page 0 with page size 10. No other page is requested from this screen.
        MySpecifyTeam m = new MySpecifyTeam();
        m.setTeam_id(team_id);
        m.setPage_index("0");
        m.setPage_size("10");
        return m;
    }

    //处理条目
    public Handler handleRegDoctor=new Handler(){
        // Case 1 rebuilds the grid from teamMembers and appends the rows to team_meets_ll without
        // removing earlier ones. Case 2001 logs out, and case 1002 shows a toast.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    DisplayMetrics metric = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(metric);
                    int screenWidth = metric.widthPixels;
                    // Each cell is one third of the screen width. For example, a 1080 px wide
                    // screen gives 360 px cells.
                    int cellWidth = screenWidth/3;
                    float density = metric.density;
                    // ll is the row currently being filled. It is replaced with a fresh layout
                    // each time a row of three is attached.
                    LinearLayout ll=new LinearLayout(TeamIntroductionActivity.this);
                    LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.FILL_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    for(int i=0;i<teamMembers.size();i++){
                        LinearLayout ll2=new LinearLayout(TeamIntroductionActivity.this);
                        ImageView iv=new ImageView(TeamIntroductionActivity.this);
                        TextView tv01=new TextView(TeamIntroductionActivity.this);
                        TextView tv02=new TextView(TeamIntroductionActivity.this);
                        TextView tv03=new TextView(TeamIntroductionActivity.this);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                cellWidth,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        //设置内部控件参数
                        ll2.setLayoutParams(params);
                        ll2.setOrientation(LinearLayout.VERTICAL);
                        ll2.setGravity(Gravity.CENTER);
                        ll2.setPadding(10, 0, 10, 10);


                        // The photo is 60 px narrower than the cell and 1.2 times as tall as it is
                        // wide. With 360 px cells that makes 300 × 360 px, stretched with FIT_XY.
                        iv.setLayoutParams(new ViewGroup.LayoutParams(cellWidth-60,
                                (int)((cellWidth-60)*1.2)));
                        iv.setScaleType(ImageView.ScaleType.FIT_XY); // 按照边框的高度缩放
                        imageLoader.displayImage(teamMembers.get(i).getDoctor_photo(), iv, options, null);

                        tv01.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                        tv01.setGravity(Gravity.CENTER);
                        tv01.setTextColor(getResources().getColor(R.color.text_color_grey));
                        tv01.setText(teamMembers.get(i).getDoctor_name());

                        tv02.setTextSize(12);
                        // A Doctor_sfzz value of "Y" puts the team_cap drawable to the right of
                        // the name; a missing one counts as not Y.
                        if("Y".equals(teamMembers.get(i).getDoctor_sfzz()))
                        {
                            tv01.setCompoundDrawablesWithIntrinsicBounds(null,
                                    null, getResources().getDrawable(R.drawable.team_cap), null);
                            tv01.setCompoundDrawablePadding(5);
                        }

                        tv02.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                        tv02.setGravity(Gravity.CENTER);
                        tv02.setTextColor(getResources().getColor(R.color.text_color_grey));
                        tv02.setText(teamMembers.get(i).getDepartment_name());
                        tv02.setTextSize(11);
                        tv03.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                        tv03.setGravity(Gravity.CENTER);
                        tv03.setTextColor(getResources().getColor(R.color.white));
                        tv03.setText("详细介绍");
                        // Copied into a final local so that each cell's click listener keeps its
                        // own doctor id.
                        final String doc_id=teamMembers.get(i).getDoctor_id();
                        boolean isSFCZ;
                        // Only a Sfcz value of exactly "Y" enables the cell. A null value becomes
                        // the string "null" and counts as disabled.
                        isSFCZ=(teamMembers.get(i).getSfcz()+"").equals("Y")?true:false;
                        if(isSFCZ)
                        {
                            tv03.setBackgroundDrawable(getResources().getDrawable(R.drawable.team_doc_introduction));
                            ll2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {// 点击查看医生简介
                                    Intent intent = new Intent(TeamIntroductionActivity.this, DoctorIntroductionActivity.class);
                                    intent.putExtra("YSID", doc_id);
                                    // The team name is read from the header at click time. If the
                                    // team reply has not arrived yet, the layout's default text is
                                    // passed.
                                    intent.putExtra("TDMC", team_name_tv.getText().toString());
                                    startActivity(intent);
                                }
                            });
                        }
                        else{
                            tv03.setBackgroundDrawable(getResources().getDrawable(R.drawable.team_doc_introduction_disabled));

                        }
                        ll2.addView(iv);
                        ll2.addView(tv01);
                        ll2.addView(tv02);
                        ll2.addView(tv03);
                        // The index modulo 3 places each cell: 0 starts a row, 1 fills the middle,
                        // and 2 ends the row and attaches it. For example, 5 members give a full
                        // row of cells 0–2, then cells 3–4 in a row attached by the last-item
                        // check.
                        if(i%3==0){
                            ll.setLayoutParams(params2);
                            ll.setOrientation(LinearLayout.HORIZONTAL);
                            ll.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                            ll.addView(ll2);
                        }
                        else if(i%3==2){
                            ll2.setLayoutParams(params);
                            //给内部控件直减参数
                            ll.addView(ll2);
                            team_meets_ll.addView(ll);
                            ll=new LinearLayout(TeamIntroductionActivity.this);
                        }
                        else
                            ll.addView(ll2);
                        // Attaches the unfinished last row. When the member count is a multiple of
                        // three, the row was already attached at index 2, so this adds the fresh
                        // empty row created after it.
                        if(i==teamMembers.size()-1)
                            team_meets_ll.addView(ll);
                    }
                    break;
                case 2001:
                    Util.LogoutListener(TeamIntroductionActivity.this);// 安全退出
                    break;
                case 1002:
                    Toast.makeText(TeamIntroductionActivity.this,R.string.service_error,Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Caches in memory and on disk, and draws images through CircleBitmapDisplayer. Because the
     * same options are used for member photos, those are drawn round too.
     */
    private void LoadOptions() {
        options = new DisplayImageOptions.Builder().cacheInMemory(true) // 缓存图片在内存中
                .cacheOnDisc(true) // 缓存图片在磁盘卡
                .displayer(new CircleBitmapDisplayer()) // 圆形图像
                .build();
    }
}
