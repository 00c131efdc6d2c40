/*
 * Collects a doctor's registration details on one screen and passes them to the next registration
 * step. Hospital and department lists are fetched through NetUtil and parsed with fastjson into
 * response lists. They are then posted as messages to Handlers that build the spinner adapters,
 * and spinner selections store the chosen ids in hospitalId and departmentId. The hospital list is
 * read from an ACache entry when one exists and is otherwise fetched and cached, while the
 * department list shows any cached copy and then always asks the network again. A
 * verification-code request runs alongside a one-second countdown on the code button, and
 * submitting checks the fields and passwords before handing everything to UserRegisterNextActivity
 * in a Bundle.
 */
package com.hospital.KTActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.hospital.Common.HttpAsyncJsonCallBack;
import com.hospital.Common.HttpAsyncJsonCallBackByResponse;
import com.hospital.Common.NetUtil;
import com.hospital.Entity.BaseResponse;
import com.hospital.Entity.RegDepartment;
import com.hospital.Entity.RegDepartmentResponse;
import com.hospital.Entity.RegHospital;
import com.hospital.Entity.RegHospitalResponse;
import com.hospital.Entity.Vericode;
import com.hospital.activitydoc.R;
import com.hospital.adapter.DropDepAdapter;
import com.hospital.adapter.DropHosAdapter;
import com.hospital.tools.ACache;
import com.hospital.tools.JsonTool;
import com.hospital.tools.MyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * View work happens on the main thread. Network replies reach the screen through the three Handler
 * fields, which are built with no Looper argument and so deliver on the thread that created the
 * activity.
 */
public class UserRegisterActivity extends Activity {

    /**
     * Only checks that some phone text is present; the number's format is not checked before the
     * countdown starts and the request is sent.
     */
    public class OnClickListenerImplbtn implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (reg_edt_phone.getText() == null || reg_edt_phone.getText().length() == 0) {
                Toast.makeText(UserRegisterActivity.this, "手机号码不能为空", Toast.LENGTH_LONG).show();
            } else {
                verfcode.setPhone(reg_edt_phone.getText().toString());
                verfcode.setType("1");

                // Resetting time to 60 gives a 60-second countdown. The first tick runs at once
                // and shows 重新发送(60), one tick per second follows down to 重新发送(1), and the 61st
                // tick, with time at 0, restores the button and cancels the task.
                time = 60;
                task = new TimerTask() {
                    @Override
                    public void run() {
                        // TimerTask runs on the Timer's own background thread, so every button
                        // change is posted to the UI thread, which also keeps reads and decrements
                        // of time on one thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (time > 0) {
                                    reg_btn_get.setEnabled(false);
                                    reg_btn_get.setBackgroundColor(getResources().getColor(R.color.gray));
                                    reg_btn_get.setText("重新发送(" + time + ")");
                                } else {
                                    reg_btn_get.setEnabled(true);
                                    reg_btn_get.setBackgroundResource(R.drawable.verification_code);
                                    reg_btn_get.setTextColor(getResources().getColor(R.color.white));
                                    reg_btn_get.setText("获取");
                                    task.cancel();
                                }
                                time--;
                            }
                        });
                    }
                };
                // Delay 0 makes the first tick, which disables the button, run right away; period
                // 1000 gives one tick per second.
                timer.schedule(task, 0, 1000);

                // The countdown runs whether or not the request succeeds, because only a success
                // reply is forwarded to handleVerfCode.
                subVerfCode(verfcode);
            }
        }
    }

    /**
     * Builds the request under service code ES0002 with JsonTool and sends it through NetUtil. The
     * reply is not shown here; it is wrapped in a message with what = 1 and sent to
     * handleVerfCode, which shows the toast on the main thread.
     */
    private void subVerfCode(Vericode v) {
        String json = JsonTool.complexMap2JsonM9ByRequest("ES0002", v);
        NetUtil.SoapWsProcessRunnableByJsonByResponse(json, new HttpAsyncJsonCallBackByResponse() {
            @Override
            public void onSuccess(String retjson, BaseResponse baseResponse) {
                Message message = new Message();
                message.obj = baseResponse;
                message.what = 1;
                handleVerfCode.sendMessage(message);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * A ret_code of "0" shows 已发送; any other code shows the server's ret_info text. Only what = 1
     * is handled.
     */
    public Handler handleVerfCode = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseResponse r = (BaseResponse) msg.obj;
            switch (msg.what) {
                case 1:
                    if (r.getRet_code().equals("0")) {
                        Toast.makeText(UserRegisterActivity.this, "已发送", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(UserRegisterActivity.this, r.getRet_info().toString(), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };
    private TextView register_sub;
    private EditText reg_edt_name, reg_edt_ID, reg_edt_phone, reg_edt_hospital, reg_edt_office,
            reg_edt_docid, password, password_check;
    private TextView reg_btn_get;
    private LinearLayout head_back;
    /**
     * One Timer serves every countdown. Cancelling a task stops only that task, so the same Timer
     * can take a new one on the next click.
     */
    private Timer timer = new Timer();
    private int time = 60;
    private TimerTask task;
    private EditText code_hint;
    /**
     * Reused across clicks; phone and type are overwritten before each request.
     */
    private Vericode verfcode = new Vericode();
    private DropHosAdapter dropHosAdapter;
    private Spinner hos_spinner;
    private String TAG = UserRegisterActivity.class.getName();
    /**
     * Replaced by each successful department parse. The department spinner listener indexes into
     * whichever list is current.
     */
    private List<RegDepartmentResponse> regDepartmentResponses = new ArrayList<RegDepartmentResponse>();
    /**
     * Replaced by each successful hospital parse. The hospital spinner listener indexes into
     * whichever list is current.
     */
    private List<RegHospitalResponse> regHospitalResponses = new ArrayList<RegHospitalResponse>();
    private DropDepAdapter dropDepAdapter;
    private ImageView doc_certificate;
    /**
     * Both hold ids, not display names, and stay null until a spinner selection fires;
     * infoIsFilled treats null as not chosen.
     */
    private String hospitalId, departmentId;
    private ACache mCache;
    private Spinner dep_spinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_doc);
        head_back = (LinearLayout) findViewById(R.id.head_back);
        head_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserRegisterActivity.this.finish();
            }
        });


        // initData attaches listeners to the spinners looked up in initView, so initView must run
        // first.
        initView();

        initData();

    }


    private void initView() {
        reg_edt_name = (EditText) findViewById(R.id.reg_edt_name);
        reg_edt_ID = (EditText) findViewById(R.id.reg_edt_ID);
        hos_spinner = (Spinner) findViewById(R.id.sp_hospital);
        dep_spinner = (Spinner) findViewById(R.id.sp_department);
        reg_edt_phone = (EditText) findViewById(R.id.reg_edt_phone);
        reg_edt_docid = (EditText) findViewById(R.id.reg_edt_docid);
        password = (EditText) findViewById(R.id.password);
        password_check = (EditText) findViewById(R.id.password_check);
        register_sub = (TextView) findViewById(R.id.register_sub);
        register_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // infoIsFilled returns true only when every field is filled and a hospital and a
                // department are chosen. The first empty one shows its prompt.
                if (infoIsFilled()) {
                    // On a mismatch both password fields are cleared and the user stays on this
                    // screen.
                    if (!password.getText().toString().equals(password_check.getText().toString())) {
                        MyApplication.showToastShort("确认密码不一致！请重新输入!");
                        password.setText("");
                        password_check.setText("");
                    } else {
                        Intent intent = new Intent(UserRegisterActivity.this, UserRegisterNextActivity.class);
                        Bundle bundle = new Bundle();
                        // The "" + prefix yields a plain String. hospital and department carry the
                        // ids set by the spinner listeners, not the shown names.
                        bundle.putString("name", "" + reg_edt_name.getText().toString());
                        bundle.putString("id", "" + reg_edt_ID.getText().toString());
                        bundle.putString("hospital", hospitalId);
                        bundle.putString("department", departmentId);
                        bundle.putString("phone", "" + reg_edt_phone.getText().toString());
                        bundle.putString("doctor_id", "" + reg_edt_docid.getText().toString());
                        bundle.putString("code", "" + code_hint.getText().toString());
                        bundle.putString("password", "" + password.getText().toString());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            }
        });
        // Button is a TextView subclass, so the result fits the TextView field.
        reg_btn_get = (Button) findViewById(R.id.reg_btn_get);
        code_hint = (EditText) findViewById(R.id.code_hint);

        reg_btn_get.setOnClickListener(new OnClickListenerImplbtn());
    }

    /**
     * Checks run in a fixed order: name, doctor number, ID number, hospital, department, phone,
     * code. Only the first failure is reported.
     */
    private boolean infoIsFilled() {
        boolean bl = false;
        if (reg_edt_name.getText().length() == 0) {
            Toast.makeText(this, "请输入您的姓名", Toast.LENGTH_LONG).show();
        } else if (reg_edt_docid.getText().length() == 0) {
            Toast.makeText(this, "请输入您的医生编号", Toast.LENGTH_LONG).show();
        } else if (reg_edt_ID.getText().length() == 0) {
            Toast.makeText(this, "请输入您的身份证号", Toast.LENGTH_LONG).show();
        } else if (hospitalId == null) {
            Toast.makeText(this, "请输入所在医院名称", Toast.LENGTH_LONG).show();
        } else if (departmentId == null) {
            Toast.makeText(this, "请输入您的所属科室", Toast.LENGTH_LONG).show();
        } else if (reg_edt_phone.getText().length() == 0) {
            Toast.makeText(this, "请输入您的手机号码", Toast.LENGTH_LONG).show();
        } else if (code_hint.getText().length() == 0) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_LONG).show();
        } else {
            bl = true;
        }
        return bl;
    }

    private void initData() {
        // The cache must exist before the two requests below, because each one reads it first.
        mCache = ACache.get(this);
        subRegHospital(buildRegHospitalRequest());
        subRegDepartment(buildRegDepartmentRequest());

        hos_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                // The index i maps straight into regHospitalResponses, so that list must be the
                // one backing the adapter. hospitalId stays null until a selection fires.
                hospitalId = "" + regHospitalResponses.get(i).getHospital_id();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        dep_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                // Same rule for departments. departmentId stays null until a selection fires.
                departmentId = "" + regDepartmentResponses.get(i).getDepartment_id();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /*
    医院缓存
     */
    private void subRegHospital(RegHospital r) {
        // A cached hospital list skips the network entirely, so the list is not refreshed while
        // the cache entry exists.
        JSONObject jsonObject = read("SG0001");
        if (jsonObject != null) {    //检测缓存，若有直接取值
            handleSubRegHospital(jsonObject, true);
        } else {
            String json = JsonTool.complexMap2JsonM9("SG0001", r);
            NetUtil.SoapWsProcessRunnableByJson(json, new HttpAsyncJsonCallBack() {
                @Override
                public void onSuccess(String retjson) {
                    JSONObject json = JsonTool.getResponseJson(retjson);
                    handleSubRegHospital(json, false);
                }
            });
        }
    }

    /**
     * The network reply has the form {"hospitals":{"hospital": ...}}, where "hospital" may be an
     * array or a single object. Only the inner "hospitals" object is cached, a single hospital put
     * in an array, so a cached value has the form {"hospital": [...]}.
     */
    private void handleSubRegHospital(JSONObject json, boolean isFromCache) {    //缓存数据处理
        if (!isFromCache) {                                                    //非缓存，处理后更新缓存，否则直接处理
            // The "" + value round trip parses whatever sits under the key again, whether it was
            // stored as a string or as a nested object.
            JSONObject jo = JSON.parseObject("" + json.get("hospitals"));  //hospitals
            try {

                // A single hospital arrives as an object rather than an array. parseArray then
                // throws JSONException, which sends control to the single-object branch below.
                JSONArray jsonarray = JSON.parseArray("" + jo.get("hospital"));
                regHospitalResponses = JSON.parseArray(jsonarray.toJSONString(), RegHospitalResponse.class);

                Message msg = new Message();
                msg.what = 1;
                msg.obj = regHospitalResponses;
                handleRegHospital.sendMessage(msg);

            } catch (JSONException e) {
                // Single-hospital reply: parse it as one object and wrap it in a one-element list,
                // which is also cached, in the array form that the cache branch reads.
                JSONObject one = JSON.parseObject("" + jo.get("hospital"));
                RegHospitalResponse rh = JSON.parseObject(one.toJSONString(), RegHospitalResponse.class);
                jo.put("hospital", new JSONArray().fluentAdd(one));

                // Here the field keeps its current list object, emptied and refilled with the one
                // hospital, rather than getting a new list.
                regHospitalResponses.clear();
                regHospitalResponses.add(rh);

                Message msg = new Message();
                msg.what = 1;
                msg.obj = regHospitalResponses;
                handleRegHospital.sendMessage(msg);

            } catch (Exception e) {
                Log.e(TAG, "解析json失败", e);
                return;
            }
            // This runs after a successful parse only, so a failed reply is asked again next time.
            save("SG0001", jo);
        } else {
            try {

                // The cache branch reads the array form only, the form that is saved.
                JSONArray jsonarray = JSON.parseArray("" + json.get("hospital"));
                regHospitalResponses = JSON.parseArray(jsonarray.toJSONString(), RegHospitalResponse.class);

                Message msg = new Message();
                msg.what = 1;
                msg.obj = regHospitalResponses;
                handleRegHospital.sendMessage(msg);

            } catch (Exception e) {
                Log.e(TAG, "解析json失败", e);
            }
        }
    }

    public Handler handleRegHospital = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            List<RegHospitalResponse> mdata = (List<RegHospitalResponse>) msg.obj;
            switch (msg.what) {
                case 1:
                    // A null list leaves the spinner without an adapter, so hospitalId stays null
                    // and infoIsFilled blocks submission.
                    if (mdata != null) {
                        try {
                            dropHosAdapter = new DropHosAdapter(UserRegisterActivity.this, R.layout.dropdown_reg_item, mdata);
                            hos_spinner.setAdapter(dropHosAdapter);
                            // Preselects the third hospital (index 2), or the last of a shorter
                            // list. Adapter positions match regHospitalResponses because both use
                            // the same list.
                            hos_spinner.setSelection(Math.min(2, mdata.size() - 1), true);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                    break;
            }
        }
    };

    /**
     * Sends an empty request object, so the hospital list takes no input from this screen.
     */
    private RegHospital buildRegHospitalRequest() {
        return new RegHospital();
    }

    /*
    科室缓存
     */
    private void subRegDepartment(RegDepartment r) {
        JSONObject jsonObject = read("SG0003");
        if (jsonObject != null) {    //检测缓存，若有先用缓存，再从网络刷新
            handleSubRegDepartment(jsonObject, true);
        }
        // Runs even after a cache hit. The network reply then replaces the list, sets the
        // department adapter a second time and rewrites the cache.
        String json = JsonTool.complexMap2JsonM9("SG0003", r);
        NetUtil.SoapWsProcessRunnableByJson(json, new HttpAsyncJsonCallBack() {
            @Override
            public void onSuccess(String retjson) {
                JSONObject json = JsonTool.getResponseJson(retjson);
                handleSubRegDepartment(json, false);
            }
        });
    }

    private void handleSubRegDepartment(JSONObject json, boolean isFromCache) {    //缓存数据处理
        if (!isFromCache) {                                                    //非缓存，处理后更新缓存，否则直接处理
            // Same parsing and caching as handleSubRegHospital, with the keys departments and
            // department. The saved form is {"department": [...]}, which is the form the cache
            // branch reads.
            JSONObject jo = JSON.parseObject("" + json.get("departments"));
            try {

                JSONArray jsonarray = JSON.parseArray("" + jo.get("department"));
                regDepartmentResponses = JSON.parseArray(jsonarray.toJSONString(), RegDepartmentResponse.class);

                Message msg = new Message();
                msg.what = 1;
                msg.obj = regDepartmentResponses;
                handleRegDepartment.sendMessage(msg);

            } catch (JSONException e) {
                JSONObject one = JSON.parseObject("" + jo.get("department"));
                RegDepartmentResponse rd = JSON.parseObject(one.toJSONString(), RegDepartmentResponse.class);
                jo.put("department", new JSONArray().fluentAdd(one));

                regDepartmentResponses.clear();
                regDepartmentResponses.add(rd);

                Message msg = new Message();
                msg.what = 1;
                msg.obj = regDepartmentResponses;
                handleRegDepartment.sendMessage(msg);

            } catch (Exception e) {
                Log.e(TAG, "解析json失败", e);
                return;
            }
            save("SG0003", jo);
        } else {
            try {

                JSONArray jsonarray = JSON.parseArray("" + json.get("department"));
                regDepartmentResponses = JSON.parseArray(jsonarray.toJSONString(), RegDepartmentResponse.class);

                Message msg = new Message();
                msg.what = 1;
                msg.obj = regDepartmentResponses;
                handleRegDepartment.sendMessage(msg);

            } catch (Exception e) {
                Log.e(TAG, "解析json失败", e);
            }
        }
    }

    public Handler handleRegDepartment = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            List<RegDepartmentResponse> mdata = (List<RegDepartmentResponse>) msg.obj;
            switch (msg.what) {
                case 1:
                    // With no list the department spinner keeps no adapter, so departmentId stays
                    // null.
                    if (mdata != null) {
                        try {
                            dropDepAdapter = new DropDepAdapter(UserRegisterActivity.this, R.layout.dropdown_reg_item, mdata);
                            // No selection is set here, unlike the hospital spinner, so
                            // departmentId is filled only when the spinner reports its selected
                            // item to the listener.
                            dep_spinner.setAdapter(dropDepAdapter);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                    break;
            }
        }
    };

    /**
     * Sends an empty request object, so the department list does not depend on the chosen
     * hospital.
     */
    private RegDepartment buildRegDepartmentRequest() {
        return new RegDepartment();
    }

    /**
     * 读取缓存
     */
    public JSONObject read(String key) {
        // Returns the cached object, or null when the key has no entry; both callers treat null as
        // a cache miss.
        JSONObject jObject = null;
        JSONObject cached = mCache.getAsJSONObject(key);
        if (cached == null) {
            jObject = null;
        } else {
            jObject = cached;
        }
        return jObject;
    }

    /**
     * 保存缓存
     */
    public void save(String key, JSONObject value) {
        // Stores the parsed list under the service code it came from, SG0001 or SG0003, which is
        // the same key read uses.
        mCache.put(key, value);
        return;
    }
}
