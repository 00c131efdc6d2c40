package com.hospital.Entity;

/**
 * Body of PJ0003: a doctor's evaluations, all or of one type, paged.
 */
public class DocEvaluate implements BaseRequest {

	private String doctor_id;//医生编号
	private String type;//1.好评 2.中评 3.差评，不传为全部
	private String page_index;
	private String page_size;

	public String getDoctor_id() {
		return doctor_id;
	}
	public void setDoctor_id(String doctor_id) {
		this.doctor_id = doctor_id;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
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
