/*
 * Holds the query for sign-up applications as strings: doctor id, access token, an optional
 * applicant name, a state list, and paging.
 */
package com.hospital.Entity;

/**
 * Body of ES0009: applications to sign with the doctor's teams, by state list ("0|1|2") and name.
 */
public class PreSignUserList implements BaseRequest {

	private String doctor_id;//医生编号
	private String access_token;//访问字符串
	private String name;//申请人姓名搜索
	/**
	 * Several states go in one string joined by |. For example, "0|1|2" asks for three states at
	 * once, while "1" asks for one.
	 */
	private String state;//状态，以|分隔
	/**
	 * Page number and size are sent as text.
	 */
	private String page_index;
	private String page_size;

	public String getDoctor_id() {
		return doctor_id;
	}
	public void setDoctor_id(String doctor_id) {
		this.doctor_id = doctor_id;
	}
	public String getAccess_token() {
		return access_token;
	}
	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getPage_index() {
		return page_index;
	}
	public void setPage_index(String page_index) {
		this.page_index = page_index;
	}
	public String getPage_size() {
		return page_size;
	}
	public void setPage_size(String page_size) {
		this.page_size = page_size;
	}
}
