/*
 * Holds the fields for reading the answers to one question as plain strings. The fields are the
 * question id, who is reading and as what type, the access token, and paging. Each stays null
 * until set.
 */
package com.hospital.Entity;

/**
 * Body of LY0007: the answers of one question, as read by the receiver.
 */
public class ChatListRequest implements BaseRequest {

	private String content_id;//问题编号
	private String receiver_id;//接收者编号
	/**
	 * Only "2", doctor, is described for this code.
	 */
	private String receiver_type;//接收者类型 2.医生
	private String access_token;//访问字符串
	/**
	 * Page number and size are sent as text; nothing here checks them.
	 */
	private String page_index;
	private String page_size;

	public String getContent_id() {
		return content_id;
	}
	public void setContent_id(String content_id) {
		this.content_id = content_id;
	}
	public String getReceiver_id() {
		return receiver_id;
	}
	public void setReceiver_id(String receiver_id) {
		this.receiver_id = receiver_id;
	}
	public String getReceiver_type() {
		return receiver_type;
	}
	public void setReceiver_type(String receiver_type) {
		this.receiver_type = receiver_type;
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
