package com.hospital.KTActivity;

import android.content.Intent;
import android.view.View;

/**
 * One inpatient stay: the hospital from the extras ManagerTabHospitalFragment puts in, and the
 * stay's examinations, lab reports and medicine orders, shown as for an outpatient visit.
 */
public class HealthArchivesHospitalActivity extends HealthArchivesClinicActivity {

	@Override
	protected void showHead(Intent in) {
		head_title.setText("住院详情");
		ha_org_tv.setText(in.getStringExtra("hospital_name"));
		ha_info_tv.setVisibility(View.GONE);
	}

	/** 住院的明细按住院号查询 */
	@Override
	protected Query getQuery(Intent in) {
		Query q = new Query();
		q.setORG_CODE(in.getStringExtra("ORG_CODE"));
		q.setPATIENT_TYPE("住院");
		q.setPATIENT_CODE(in.getStringExtra("PATIENT_CODE"));
		return q;
	}
}
