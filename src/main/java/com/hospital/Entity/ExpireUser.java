/*
 * Holds the query for a doctor's signed members as strings: doctor id, access token, an optional
 * name to search by, and paging. The same body serves two service codes.
 */
package com.hospital.Entity;

/**
 * Body of ES0004 and ES0011: the doctor's signed members, searched by name, paged.
 */
public class ExpireUser implements BaseRequest {

	private String doctor_id;//医生编号
	private String access_token;//访问字符串
	/**
	 * Name fragment to filter by; nothing here trims or checks it.
	 */
	private String member_name;//用户姓名搜索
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
	public String getMember_name() {
		return member_name;
	}
	public void setMember_name(String member_name) {
		this.member_name = member_name;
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
