/*
 * The request body for a doctor's paged system messages: the caller fills the receiver, token and
 * paging fields through the setters, and any field left unset stays null.
 */
package com.hospital.Entity;

/**
 * Body of XX0001: system messages of one receiver, paged.
 */
public class SysMessageRequest implements BaseRequest {

	private String receiver_type;//2.医生
	private String receiver_id;//接收者编号
	private String access_token;//访问字符串
	/**
	 * Page number and page size are Strings with no default here, so the caller must format them
	 * as text before sending.
	 */
	private String page_index;
	private String page_size;

	public String getReceiver_type() {
		return receiver_type;
	}
	public void setReceiver_type(String receiver_type) {
		this.receiver_type = receiver_type;
	}
	public String getReceiver_id() {
		return receiver_id;
	}
	public void setReceiver_id(String receiver_id) {
		this.receiver_id = receiver_id;
	}
	public String getAccess_token() {
		return access_token;
	}
	public void setAccess_token(String access_token) {
		this.access_token = access_token;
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
