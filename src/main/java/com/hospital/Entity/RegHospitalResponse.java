/*
 * A plain holder for one hospital's id and name, filled through its setters; DropHosAdapter shows
 * only the name in each dropdown row, and no field is checked here.
 */
package com.hospital.Entity;

/**
 * One hospital, from the SG0001 reply hospitals.hospital.
 */
public class RegHospitalResponse implements BaseRequest {

	private String hospital_id;//医院编号
	private String hospital_name;//医院名称

	public String getHospital_id() {
		return hospital_id;
	}
	public void setHospital_id(String hospital_id) {
		this.hospital_id = hospital_id;
	}
	public String getHospital_name() {
		return hospital_name;
	}
	public void setHospital_name(String hospital_name) {
		this.hospital_name = hospital_name;
	}
}
