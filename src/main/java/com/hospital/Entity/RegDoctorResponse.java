/*
 * Holds one team doctor as six strings: id, name, photo address, department, and two Y/N flags.
 */
package com.hospital.Entity;

/**
 * One doctor of a team, from the QY0003 reply doctors.doctor.
 */
public class RegDoctorResponse implements BaseRequest {

	/**
	 * The value a RegDoctorDetail body takes to fetch this doctor's details.
	 */
	private String doctor_id;//医生编号
	private String doctor_name;//医生姓名
	private String doctor_photo;//照片地址
	private String department_name;//科室名称
	/**
	 * Both flags are the text "Y" or "N"; a null-safe test is "Y".equals(getDoctor_sfzz()).
	 */
	private String doctor_sfzz;//是否组长 Y/N
	private String sfcz;//是否有详细介绍 Y/N

	public String getDoctor_id() {
		return doctor_id;
	}
	public void setDoctor_id(String doctor_id) {
		this.doctor_id = doctor_id;
	}
	public String getDoctor_name() {
		return doctor_name;
	}
	public void setDoctor_name(String doctor_name) {
		this.doctor_name = doctor_name;
	}
	public String getDoctor_photo() {
		return doctor_photo;
	}
	public void setDoctor_photo(String doctor_photo) {
		this.doctor_photo = doctor_photo;
	}
	public String getDepartment_name() {
		return department_name;
	}
	public void setDepartment_name(String department_name) {
		this.department_name = department_name;
	}
	public String getDoctor_sfzz() {
		return doctor_sfzz;
	}
	public void setDoctor_sfzz(String doctor_sfzz) {
		this.doctor_sfzz = doctor_sfzz;
	}
	public String getSfcz() {
		return sfcz;
	}
	public void setSfcz(String sfcz) {
		this.sfcz = sfcz;
	}
}
