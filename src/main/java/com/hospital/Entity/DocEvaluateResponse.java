/*
 * Holds one evaluation of a doctor as seven strings: who wrote it and their photo address, whether
 * the name is hidden, the rating type, when it was written, the text, and the visit date.
 */
package com.hospital.Entity;

/**
 * One evaluation, from the PJ0003 reply eval_list.eval.
 */
public class DocEvaluateResponse implements BaseRequest {

	private String name;//评价人
	/**
	 * This class keeps name whatever hide_name says. Hiding it on screen is left to the code that
	 * displays the item.
	 */
	private String hide_name;//1.匿名 2.显示姓名
	/**
	 * Uses the same 1/2/3 codes as the type filter of the PJ0003 request body, DocEvaluate.
	 */
	private String type;//1.好评 2.中评 3.差评
	private String create_time;//评价时间
	private String doc_review;//评价内容
	private String member_photo;//评价人照片地址
	private String schedule_date;//就诊日期

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getHide_name() {
		return hide_name;
	}
	public void setHide_name(String hide_name) {
		this.hide_name = hide_name;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getDoc_review() {
		return doc_review;
	}
	public void setDoc_review(String doc_review) {
		this.doc_review = doc_review;
	}
	public String getMember_photo() {
		return member_photo;
	}
	public void setMember_photo(String member_photo) {
		this.member_photo = member_photo;
	}
	public String getSchedule_date() {
		return schedule_date;
	}
	public void setSchedule_date(String schedule_date) {
		this.schedule_date = schedule_date;
	}
}
