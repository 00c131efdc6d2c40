/*
 * Holds the doctor id, access token, an optional date range and paging for a schedule query, all
 * as strings. Each stays null until set.
 */
package com.hospital.Entity;

/**
 * Body of ES0017: the doctor's schedules between two dates (yyyy-MM-dd, each optional), paged.
 */
public class DocOrder implements BaseRequest {

	private String doctor_id;//医生编号
	private String access_token;//访问字符串
	/**
	 * Both bounds are text, so the caller formats them as yyyy-MM-dd. Nothing here checks that the
	 * start is not after the end.
	 */
	private String search_begdate;//开始日期
	private String search_enddate;//结束日期
	/**
	 * Page number and size are text as well.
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
	public String getSearch_begdate() {
		return search_begdate;
	}
	public void setSearch_begdate(String search_begdate) {
		this.search_begdate = search_begdate;
	}
	public String getSearch_enddate() {
		return search_enddate;
	}
	public void setSearch_enddate(String search_enddate) {
		this.search_enddate = search_enddate;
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
