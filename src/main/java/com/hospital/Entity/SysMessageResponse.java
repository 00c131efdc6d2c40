/*
 * One entry of a system message list reply, held entirely as strings, together with the paging
 * counters current_count and total_count; it implements BaseRequest, so it fits anywhere a
 * BaseRequest is taken, such as HeadRequestPair. msg_content is carried here even though the
 * sample above lists only the id, type name, title, send time and sender fields.
 */
package com.hospital.Entity;

public class SysMessageResponse implements BaseRequest {
	 /*"msg_id": "消息编号",
		"msg_type_name": "消息类型名称",
		"msg_title": "消息标题",
		"msg_send_time": "消息发送时间",
		"sender_type": "14",
		"sender_id": "13"*/
	private String current_count;
	private String msg_content;
	public String getMsg_content() {
		return msg_content;
	}

	public void setMsg_content(String msg_content) {
		this.msg_content = msg_content;
	}

	public String getTotal_count() {
		return total_count;
	}

	public void setTotal_count(String total_count) {
		this.total_count = total_count;
	}

	public String getCurrent_count() {
		return current_count;
	}

	public void setCurrent_count(String current_count) {
		this.current_count = current_count;
	}

	private String total_count;
	private String msg_id;
	private String msg_type_name;
	private String msg_title;
	private String msg_send_time;
	/**
	 * sender_type is a string code (sample "14"); compare it with String.equals rather than ==,
	 * and parse it before any numeric use.
	 */
	private String sender_type;
	private String sender_id;
	
	public String getMsg_id() {
		return msg_id;
	}

	public void setMsg_id(String msg_id) {
		this.msg_id = msg_id;
	}

	public String getMsg_type_name() {
		return msg_type_name;
	}

	public void setMsg_type_name(String msg_type_name) {
		this.msg_type_name = msg_type_name;
	}

	public String getMsg_title() {
		return msg_title;
	}

	public void setMsg_title(String msg_title) {
		this.msg_title = msg_title;
	}

	public String getMsg_send_time() {
		return msg_send_time;
	}

	public void setMsg_send_time(String msg_send_time) {
		this.msg_send_time = msg_send_time;
	}

	public String getSender_type() {
		return sender_type;
	}

	public void setSender_type(String sender_type) {
		this.sender_type = sender_type;
	}

	public String getSender_id() {
		return sender_id;
	}

	public void setSender_id(String sender_id) {
		this.sender_id = sender_id;
	}
	
}
