/*
 * Holds one application as seven strings: its id, the applicant's name, sex, ID-card number and
 * phone, when it was made, and a photo address.
 */
package com.hospital.Entity;

/**
 * One application with its applicant, from the ES0016 reply key sign_member.
 */
public class PreSignUserResponse implements BaseRequest {

	private String pre_sign_id;//申请编号
	private String name;//姓名
	/**
	 * Sex is a text code; only "1" and "2" have a stated meaning.
	 */
	private String sex;//1.男 2.女
	private String idcard;//身份证号
	private String phone;//手机号
	private String create_time;//申请时间
	/**
	 * Holds an address string only; the image itself is not loaded here.
	 */
	private String user_photo;//照片地址

	public String getPre_sign_id() {
		return pre_sign_id;
	}
	public void setPre_sign_id(String pre_sign_id) {
		this.pre_sign_id = pre_sign_id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getIdcard() {
		return idcard;
	}
	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getUser_photo() {
		return user_photo;
	}
	public void setUser_photo(String user_photo) {
		this.user_photo = user_photo;
	}
}
