/*
 * Shows a patient's clinic visit records in a pull-to-refresh list and lets the user narrow them
 * with a filter panel. onCreateView wires the views, builds the adapter over clinicRows and sends
 * the first request. sub sends a request built by buildClinicRequest through NetUtil, and its
 * callback turns the reply into a Message for handler, which then updates the list or the
 * EmptyLayout. The filter checkboxes keep their state in the image they show, and the code reads
 * that state back by comparing drawable constant states. mFlag and mFilter remember a confirmed
 * filter so that a pull-up reload repeats it.
 */
package com.hospital.view.TabManager;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hospital.Common.HttpAsyncJsonCallBackByResponse;
import com.hospital.Common.NetUtil;
import com.hospital.Entity.BaseResponse;
import com.hospital.Entity.Clinic;
import com.hospital.Entity.ClinicResponse;
import com.hospital.KTActivity.HealthArchivesClinicActivity;
import com.hospital.activitydoc.R;
import com.hospital.adapter.HealthArchivesClinicAdapter;
import com.hospital.tools.JsonTool;
import com.hospital.tools.Util;
import com.hospital.view.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

public class ManagerTabClinicFragment extends Fragment {
    private EmptyLayout mError_layout;
    private Context mContext;
    private HealthArchivesClinicAdapter healthArchivesClinicAdapter;
    private PullToRefreshListView health_archives_lv;
    private TextView shaixuan;
    private ListView actualListView;
    private ImageView select_confrim,select_all, select_jian_iv, select_hua_iv, select_chu_iv;
    private LinearLayout select_jian_ll, select_hua_ll, select_chu_ll;
    private List<ClinicResponse> clinicRows;
    /**
     * Parse buffer that the success callback fills and then hands to handler as msg.obj; it is
     * cleared at the start of every success callback.
     */
    private List<ClinicResponse> clinics = new ArrayList<ClinicResponse>();
    private View view;
    /**
     * Starts at 1 and becomes 2 once a filter is confirmed; only PullingUpRefresh reads it, and
     * nothing sets it back to 1.
     */
    private int mFlag = 1;
    /**
     * Stays null until the first confirm, which is why it is read only when mFlag is 2.
     */
    private Clinic mFilter; // 确定的筛选条件

    /**
     * clinicRows is created here so that the list already exists when onCreateView passes it to
     * the adapter.
     */
    public ManagerTabClinicFragment() {
        super();
        clinicRows = new ArrayList<ClinicResponse>();
    }
    @Override
    public void onResume() {
        // shaixuan belongs to the host activity, and setOnClickListener replaces any earlier
        // listener, so registering again on resume makes this fragment's showShaiXuan the handler.
        shaixuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShaiXuan(true);
            }
        });
        super.onResume();
    }
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.health_archives_clinic, container, false);
        health_archives_lv = (PullToRefreshListView) view.findViewById(R.id.health_archives_lv);
        // Looked up in the activity, not in this fragment's view, so the host layout must already
        // contain shaixuan when onCreateView runs.
        shaixuan = (TextView) getActivity().findViewById(R.id.shaixuan);
        select_confrim = (ImageView) view.findViewById(R.id.select_confrim);
        select_all = (ImageView) view.findViewById(R.id.select_all);
        select_jian_iv = (ImageView) view.findViewById(R.id.select_jian_iv);
        select_hua_iv = (ImageView) view.findViewById(R.id.select_hua_iv);
        select_chu_iv = (ImageView) view.findViewById(R.id.select_chu_iv);

        mContext =getActivity();
        shaixuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShaiXuan(true);
            }
        });
        select_confrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the request is sent so that later pull-up reloads reuse mFilter
                // instead of the unfiltered request.
                mFlag = 2;
                showShaiXuan(false);
                // Starts from the base request and adds flags only for checked boxes. For example,
                // with jian checked and hua unchecked, EXAM_FLAG becomes "1" and ASS_FLAG is left
                // unset.
                Clinic c = buildClinicRequest();
                if (select_jian_iv.getDrawable().getConstantState().equals(getResources().getDrawable(R.drawable.select_check).getConstantState())) {
                    c.setEXAM_FLAG("1");
                }
                if (select_hua_iv.getDrawable().getConstantState().equals(getResources().getDrawable(R.drawable.select_check).getConstantState())) {
                    c.setASS_FLAG("1");
                }
                // The assignment stores c as mFilter before the same object is sent.
                sub(mFilter = c);
            }
        });
        // Checks all three boxes, then greys out and disables itself; it is enabled again only
        // when jian or hua is unchecked.
        select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAll(true);
                select_all.setImageResource(R.drawable.select_all_gray);
                select_all.setEnabled(false);
            }
        });
        select_jian_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A box counts as unchecked when its drawable matches select_uncheck. Checking it
                // may grey out select_all through monitorIfSelectAll, and unchecking it always
                // enables select_all again.
                if (select_jian_iv.getDrawable().getConstantState().equals(getResources().getDrawable(R.drawable.select_uncheck).getConstantState())) {
                    select_jian_iv.setImageResource(R.drawable.select_check);
                    monitorIfSelectAll();
                } else {
                    select_all.setImageResource(R.drawable.select_all_blue);
                    select_all.setEnabled(true);
                    select_jian_iv.setImageResource(R.drawable.select_uncheck);
                }
            }
        });
        select_hua_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (select_hua_iv.getDrawable().getConstantState().equals(getResources().getDrawable(R.drawable.select_uncheck).getConstantState())) {
                    select_hua_iv.setImageResource(R.drawable.select_check);
                    monitorIfSelectAll();
                } else {
                    select_all.setImageResource(R.drawable.select_all_blue);
                    select_all.setEnabled(true);
                    select_hua_iv.setImageResource(R.drawable.select_uncheck);
                }
            }
        });
        // With PULL_FROM_END only the pull-up gesture at the bottom of the list fires, so
        // onPullUpToRefresh is the callback that runs.
        health_archives_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        health_archives_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 下拉刷新
                new PullingDownRefresh()
                        .execute(new Void[0]);

            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 上拉加载
                new PullingUpRefresh()
                        .execute(new Void[0]);
            }
        });

        actualListView = health_archives_lv.getRefreshableView();
        actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                ListView lv = (ListView) parent;
                // Reads the row through the ListView instead of indexing clinicRows, so any header
                // rows the ListView holds are skipped. The nine fields below are passed as extras
                // to HealthArchivesClinicActivity.
                ClinicResponse cr = (ClinicResponse) lv.getItemAtPosition(index);
                Intent intent = new Intent(mContext, HealthArchivesClinicActivity.class);
                intent.putExtra("DIA_DATE_YEAR", cr.getDIA_DATE_YEAR());
                intent.putExtra("DIA_DATE_DD", cr.getDIA_DATE_DD());
                intent.putExtra("DIA_DATE", cr.getDIA_DATE());
                intent.putExtra("ORG_NAME", cr.getORG_NAME());
                intent.putExtra("ORG_CODE", cr.getORG_CODE());
                intent.putExtra("DEPT_NAME", cr.getDEPT_NAME());
                intent.putExtra("EMP_NAME", cr.getEMP_NAME());
                intent.putExtra("DIA_NAME", cr.getDIA_NAME());
                intent.putExtra("CLINIC_ID", cr.getCLINIC_ID());
                startActivity(intent);
            }
        });
        mError_layout = (EmptyLayout) view.findViewById(R.id.error_layout);
        // Tapping the error or empty layout retries with the unfiltered request and leaves mFlag
        // unchanged.
        mError_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sub(buildClinicRequest());
            }
        });
        // The adapter keeps a reference to clinicRows. clinicRows must only be changed in place with clear and
        // addAll, because assigning a new list would leave the adapter showing the old one.
        healthArchivesClinicAdapter = new HealthArchivesClinicAdapter(mContext, R.layout.health_archives_clinic_item, clinicRows);
        actualListView.setAdapter(healthArchivesClinicAdapter);

        // The first load is always unfiltered.
        sub(buildClinicRequest());
        return view;
    }


    /**
     * Serialises c with JsonTool, sends it through NetUtil, and turns every outcome into a Message
     * for handler: what 1 with rows, 2 on network failure, 3 when there is no array, 1002 or 2001
     * for the listed ret_codes.
     */
    private void sub(Clinic c) {
        String json = JsonTool.complexMap2JsonM9("C01.02.04.00", c);
        NetUtil. SoapWsProcessRunnableByJsonByResponse(json, new HttpAsyncJsonCallBackByResponse() {
            @Override
            public void onSuccess(String retjson, BaseResponse baseResponse) {

                // Cleared first so that the single-object branch does not append to the previous
                // reply's rows.
                clinics.clear();
                Message msg = handler.obtainMessage();
                msg.obj = baseResponse;
                // Codes 2001 and 1001 lead to the logout path, and 9995 and 1002 to the
                // service-error toast; any other code is parsed as data.
                if (baseResponse.getRet_code().equals("2001")||baseResponse.getRet_code().equals("1001")) {
                    msg.what = 2001;
                    handler.sendMessage(msg);
                }else if(baseResponse.getRet_code().equals("9995")|| baseResponse.getRet_code().equals("1002")){
                    msg.what = 1002;
                    handler.sendMessage(msg);
                }else{
                    JSONObject json = JsonTool.getResponseJson(retjson);
                    try {

                        // CHARGE is turned into a string and parsed as an array; a null result is
                        // reported as what 3, meaning no data.
                        JSONArray chargeArray = JSON.parseArray("" + json.get("CHARGE"));
                        if (chargeArray != null) {
                            // Replaces clinics with a freshly parsed list rather than filling the
                            // old one.
                            clinics = JSON.parseArray(chargeArray.toJSONString(), ClinicResponse.class);
                            msg.what = 1;
                            msg.obj = clinics;
                        } else {
                            msg.what = 3;
                        }
                    } catch (JSONException ex) {
                        // CHARGE holds a single object instead of an array
                        ClinicResponse c = JSON.parseObject(JSON.parseObject("" + json.get("CHARGE")).toJSONString(), ClinicResponse.class);
                        clinics.add(c);
                        msg.what = 1;
                        msg.obj = clinics;
                    } catch (Exception ex) {
                    }
                    // If some other exception was caught, msg.what keeps the obtained default of 0
                    // and obj is still baseResponse, so handleMessage falls to its default case
                    // and does nothing.
                    handler.sendMessage(msg);
                }
            }
            @Override
            public void onFailure() {
                // Builds a BaseResponse whose ret_info carries the failure text, so case 2 can
                // show it in a toast next to the network-error layout.
                BaseResponse failed = new BaseResponse();
                failed.setRet_info("网络连接失败！");
                handler.obtainMessage(2, failed).sendToTarget();
            }
        });
    }

    /**
     * Created when the fragment is constructed, so its messages run on the thread that built it;
     * msg.what selects one of the outcomes that sub produces.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Once the fragment is detached, getActivity returns null and the message is dropped,
            // so no toast or view update happens.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case 3:
                    mError_layout.setErrorType(EmptyLayout.NODATA);
                    break;
                case 1002://服务器异常
                    Toast.makeText(getActivity(),R.string.service_error,Toast.LENGTH_SHORT).show();
                    break;
                case 2001: //重新登陆
                    Util.LogoutListener(getActivity());
                    break;
                case 1:
                    List<ClinicResponse> loadedClinics = (List<ClinicResponse>) msg.obj;
                    // Updated in place as the adapter needs; a null list leaves the rows empty.
                    clinicRows.clear();
                    if (loadedClinics != null) {
                        clinicRows.addAll(loadedClinics);
                    }
                    try {
                        mError_layout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                        healthArchivesClinicAdapter.notifyDataSetChanged();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    mError_layout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    BaseResponse baseResponse = (BaseResponse) msg.obj;
                    Toast.makeText(mContext,baseResponse.getRet_info(),Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * doInBackground does nothing, so onPostExecute runs almost at once on the UI thread. It sends
     * a new request and ends the refresh indicator without waiting for the reply; the new rows
     * appear later, through handler case 1.
     */
    private class PullingUpRefresh extends  AsyncTask<Void, Void, String[]> {

        @Override
        protected String[] doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            // A confirmed filter is kept.
            sub(mFlag == 2 ? mFilter : buildClinicRequest());
            healthArchivesClinicAdapter.notifyDataSetChanged();
            health_archives_lv.onRefreshComplete();
            super.onPostExecute(result);
        }

    }

    /**
     * Both steps are empty, so this task has no visible effect.
     */
    private class PullingDownRefresh extends  AsyncTask<Void, Void, String[]> {

        @Override
        protected String[] doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            super.onPostExecute(result);
        }

    }

    /**
     * While the panel is visible the list is disabled so taps do not open records. INVISIBLE hides
     * the panel but keeps its layout space.
     */
    private void showShaiXuan(Boolean flag) {
        if (flag) {
            view.findViewById(R.id.shaixuan_include).setVisibility(View.VISIBLE);
            actualListView.setEnabled(false);
        } else {
            view.findViewById( R.id.shaixuan_include).setVisibility(View.INVISIBLE);
            actualListView.setEnabled(true);
        }
    }
    private void selectAll(Boolean flag) {
        if (flag) {
            select_jian_iv.setImageResource(R.drawable.select_check);
            select_hua_iv.setImageResource(R.drawable.select_check);
            select_chu_iv.setImageResource(R.drawable.select_check);
        }
    }
    /**
     * Greys out select_all only when all three boxes show select_check. select_chu_iv has no
     * listener of its own, so only selectAll checks it.
     */
    private  void  monitorIfSelectAll(){
        if(select_jian_iv.getDrawable().getConstantState().equals(getResources().getDrawable(R.drawable.select_check).getConstantState())&&
                select_hua_iv.getDrawable().getConstantState().equals(getResources().getDrawable(R.drawable.select_check).getConstantState())&&
                select_chu_iv.getDrawable().getConstantState().equals(getResources().getDrawable(R.drawable.select_check).getConstantState())){
            select_all.setImageResource(R.drawable.select_all_gray);
            select_all.setEnabled(false);
        }
    }
    /**
     * Reads the user name and ID card from the host activity's intent. PINDEX "0" with PSIZE "999"
     * asks for the first page of up to 999 rows, so every reload fetches the same first page.
     */
    private Clinic buildClinicRequest(){
        Clinic c = new Clinic();
        c.setName(getActivity().getIntent().getStringExtra("user_name"));
        c.setIDCARD(getActivity().getIntent().getStringExtra("user_idcard"));
        c.setPINDEX("0");
        c.setPSIZE("999");
        return  c;
    }
}
