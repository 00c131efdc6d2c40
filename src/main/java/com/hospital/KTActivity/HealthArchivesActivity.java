/*
 * Shows one member's health archive. The header shows the user_name extra and user_idcard is kept
 * in a field, then two tab fragments, clinic and hospital, are placed under a RadioGroup.
 * FragmentTabCAdapter is given the fragment list, the container id doctorquery_tab_content and the
 * RadioGroup, and it is registered as the group's check listener.
 */
package com.hospital.KTActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hospital.activitydoc.R;
import com.hospital.adapter.FragmentTabCAdapter;
import com.hospital.adapter.HealthArchivesClinicAdapter;
import com.hospital.tools.MyApplication;
import com.hospital.view.TabManager.ManagerTabClinicFragment;
import com.hospital.view.TabManager.ManagerTabHospitalFragment;

import java.util.ArrayList;
import java.util.List;

public class HealthArchivesActivity extends FragmentActivity {

    private LinearLayout head_back;
    private TextView head_title, tv_back, shaixuan, loading_tv, member_name, member_treatment_idcard;
    private HealthArchivesClinicAdapter healthArchivesAdapter;
    private RadioGroup mTabs;
    private FragmentTabCAdapter mFragmentTabAdapter;
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();
    /**
     * The instance made here is replaced in onCreate by the running Application cast to
     * MyApplication.
     */
    private MyApplication app = new MyApplication();
    private String user_idcard = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_archives);
        app = (MyApplication) getApplication();

        head_back = (LinearLayout) findViewById(R.id.head_back);
        head_title = (TextView) findViewById(R.id.head_title);
        tv_back = (TextView) findViewById(R.id.tv_back);
        shaixuan = (TextView) findViewById(R.id.shaixuan);
        loading_tv = (TextView) findViewById(R.id.loading_tv);
        member_name = (TextView) findViewById(R.id.member_name);

        head_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent = getIntent();
        member_name.setText(intent.getStringExtra("user_name"));
        // Read from the launching intent; null if the extra was not set.
        user_idcard = intent.getStringExtra("user_idcard");

        healthArchivesAdapter = new HealthArchivesClinicAdapter(this, R.layout.health_archives_clinic_item);

        initTab();

    }

    private void initTab() {
        // The list order is the order handed to FragmentTabCAdapter: clinic first, then hospital.
        mFragmentList.add(new ManagerTabClinicFragment());
        mFragmentList.add(new ManagerTabHospitalFragment());

        mTabs = (RadioGroup) findViewById(R.id.doctorquery_headtab);
        mFragmentTabAdapter = new FragmentTabCAdapter(this, mFragmentList, R.id.doctorquery_tab_content, mTabs);
        // Tab changes on the RadioGroup are passed to mFragmentTabAdapter.
        mTabs.setOnCheckedChangeListener(mFragmentTabAdapter);
    }
}
