package com.hospital.Entity;

/**
 * Body of ES0007: the teams of the logged-in doctor.
 */
public class TeamList implements BaseRequest {

	private String access_token;//访问字符串
	private String doctor_id;//医生编号

	public String getAccess_token() {
		return access_token;
	}
	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}
	public String getDoctor_id() {
		return doctor_id;
	}
	public void setDoctor_id(String doctor_id) {
		this.doctor_id = doctor_id;
	}
}
