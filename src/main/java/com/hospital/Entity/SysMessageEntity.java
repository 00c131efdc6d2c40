/*
 * Holds one system message as strings: id, title, type, content, send time and sender id, plus a
 * reply number, a photo number and the sender picture. Unlike the other entities here it does not
 * implement BaseRequest, so it cannot be placed in a HeadRequestPair. Each accessor only reads or
 * writes its own field.
 */
package com.hospital.Entity;

/**
 * 系统消息字段
 */

public class SysMessageEntity {
	//医生消息只多了一个doctor_id字段
	private String doc_id;
	public String getDoc_id() {
		return doc_id;
	}

	public void setDoc_id(String doc_id) {
		this.doc_id = doc_id;
	}	

	private String msg_id;   // 消息编号
	private String msg_content; // 消息内容
	private String msg_send_time;  //消息发送时间
	private String msg_title;
	private String type;
	
	//消息回复
	private String reply_num;

	public String getReply_num() {
		return reply_num;
	}

	public void setReply_num(String reply_num) {
		this.reply_num = reply_num;
	}

	/*
	 * "photo":{
		"sender_pic":"图片
		的base64"
		}
	 */
	private String photo_num;

	public String getPhoto_num() {
		return photo_num;
	}

	public void setPhoto_num(String photo_num) {
		this.photo_num = photo_num;
	}

	public String getSender_pic() {
		return sender_pic;
	}

	public void setSender_pic(String sender_pic) {
		this.sender_pic = sender_pic;
	}

	/**
	 * sender_pic is a flat field, while the sample above nests sender_pic inside a photo object; a
	 * name-based mapper fills it from a top-level sender_pic key, so the nested form must be
	 * unwrapped before mapping.
	 */
	private String sender_pic;
	

	public String getMsg_title() {
		return msg_title;
	}

	public void setMsg_title(String msg_title) {
		this.msg_title = msg_title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMsg_id() {
		return msg_id;
	}

	public void setMsg_id(String msg_id) {
		this.msg_id = msg_id;
	}

	public String getMsg_content() {
		return msg_content;
	}

	public void setMsg_content(String msg_content) {
		this.msg_content = msg_content;
	}

	public String getMsg_send_time() {
		return msg_send_time;
	}

	public void setMsg_send_time(String msg_send_time) {
		this.msg_send_time = msg_send_time;
	}

	public String getSender_id() {
		return sender_id;
	}

	public void setSender_id(String sender_id) {
		this.sender_id = sender_id;
	}

	private String sender_id;  //消息发送者编号

	
}
