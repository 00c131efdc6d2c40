/*
 * Holds the filters and paging for a list of questions as plain strings. The numeric codes are
 * written as text, for example "1" rather than 1.
 */
package com.hospital.Entity;

/**
 * Body of LY0003: the questions put to a doctor, by member, reply state and title.
 */
public class ChartMsgListRequest implements BaseRequest {

	/**
	 * Person type and reply state take the text "1" or "2"; no other values are described.
	 */
	private String person_type;//1.家属，2.医生
	private String doctor_id;//医生编号
	private String member_num;//用户号
	private String reply_state;//1.已回复 2.待回复
	/**
	 * Title fragment to search by; nothing here trims or checks it.
	 */
	private String question_title;//标题搜索
	/**
	 * Page number and page size are also text, and nothing here checks their range.
	 */
	private String page_index;
	private String page_size;

	public String getPerson_type() {
		return person_type;
	}
	public void setPerson_type(String person_type) {
		this.person_type = person_type;
	}
	public String getDoctor_id() {
		return doctor_id;
	}
	public void setDoctor_id(String doctor_id) {
		this.doctor_id = doctor_id;
	}
	public String getMember_num() {
		return member_num;
	}
	public void setMember_num(String member_num) {
		this.member_num = member_num;
	}
	public String getReply_state() {
		return reply_state;
	}
	public void setReply_state(String reply_state) {
		this.reply_state = reply_state;
	}
	public String getQuestion_title() {
		return question_title;
	}
	public void setQuestion_title(String question_title) {
		this.question_title = question_title;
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
