/*
 * Holds the details of one doctor as six strings: name, title, photo address, introduction,
 * hospital and department.
 */
package com.hospital.Entity;

/**
 * One doctor's details, from the SG0006 reply key doctor.
 */
public class RegDoctorDetailResponse implements BaseRequest {

	private String doctor_name;//医生姓名
	private String doctor_title;//职称
	/**
	 * Holds an address string; loading the image is left to the caller.
	 */
	private String doctor_photo;//照片地址
	/**
	 * Free text, which may be long.
	 */
	private String doctor_introduction;//介绍
	private String hospital_name;//医院名称
	private String department_name;//科室名称

	public String getDoctor_name() {
		return doctor_name;
	}
	public void setDoctor_name(String doctor_name) {
		this.doctor_name = doctor_name;
	}
	public String getDoctor_title() {
		return doctor_title;
	}
	public void setDoctor_title(String doctor_title) {
		this.doctor_title = doctor_title;
	}
	public String getDoctor_photo() {
		return doctor_photo;
	}
	public void setDoctor_photo(String doctor_photo) {
		this.doctor_photo = doctor_photo;
	}
	public String getDoctor_introduction() {
		return doctor_introduction;
	}
	public void setDoctor_introduction(String doctor_introduction) {
		this.doctor_introduction = doctor_introduction;
	}
	public String getHospital_name() {
		return hospital_name;
	}
	public void setHospital_name(String hospital_name) {
		this.hospital_name = hospital_name;
	}
	public String getDepartment_name() {
		return department_name;
	}
	public void setDepartment_name(String department_name) {
		this.department_name = department_name;
	}
}
