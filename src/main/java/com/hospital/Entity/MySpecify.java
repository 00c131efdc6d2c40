/*
 * Holds the inputs of a paged "my follows" query as text: the access token, a doctor-name filter,
 * the page number, the page size and member_num. Each one is a plain getter and setter with no
 * checks.
 */
package com.hospital.Entity;

public class MySpecify implements BaseRequest{   //我的关注
	
	private String  access_token;   //访问令牌
	private String  doctor_name;    //医生名	
	/**
	 * The page values are strings and start null, and no default page or size is applied here. A
	 * sender must fill them, or the request carries null.
	 */
	private String  page_index;     //第几页
	private String  page_size;      //每页记录数
	
	/**
	 * Like the other fields, member_num is set only by its setter and is never checked.
	 */
	private String member_num;

	public String getMember_num() {
		return member_num;
	}

	public void setMember_num(String member_num) {
		this.member_num = member_num;
	}

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public String getDoctor_name() {
		return doctor_name;
	}

	public void setDoctor_name(String doctor_name) {
		this.doctor_name = doctor_name;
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
