package com.hospital.Entity;

/**
 * Body of SG0006: one doctor by id.
 */
public class RegDoctorDetail implements BaseRequest {

	private String doctor_id;//医生编号

	public String getDoctor_id() {
		return doctor_id;
	}
	public void setDoctor_id(String doctor_id) {
		this.doctor_id = doctor_id;
	}
}
