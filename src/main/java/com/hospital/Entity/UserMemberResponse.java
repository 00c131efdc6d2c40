/*
 * A plain bean for the login reply: the doctor's identity fields, the session token, and the
 * user-centre counts and rates. Every value, numeric ones included, is a String stored as set, so
 * any arithmetic or formatting needs parsing by the reader.
 */
package com.hospital.Entity;

/**
 * The ES0014 login reply: the doctor's profile, session token and user-centre figures.
 */
public class UserMemberResponse implements BaseRequest {

	private String doctor_id;//医生编号
	/**
	 * The token returned at login; the request bodies TeamList and SysMessageRequest each have an
	 * access_token field of the same String kind to fill.
	 */
	private String access_token;//访问字符串
	private String doctor_name;//医生姓名
	private String idcard;//身份证号
	private String phone;//手机号
	private String hospital_name;//医院名称
	private String department_name;//科室名称
	/**
	 * These counts are text, not ints, so a count absent from the reply stays null rather than
	 * zero.
	 */
	private String reg_num;//预约数
	private String signed_num;//签约数
	/**
	 * Rates are text as well, and this class does not fix whether they carry a percent sign, so
	 * parse them with care.
	 */
	private String reply_adopted_rate;//回复采纳率
	private String hp_rate;//好评率
	private String pj_count;//评价数
	private String my_reply_num;//我的回复数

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
	public String getDoctor_name() {
		return doctor_name;
	}
	public void setDoctor_name(String doctor_name) {
		this.doctor_name = doctor_name;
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
	public String getHospital_name() {
		return hospital_name;
	}
	public void setHospital_name(String hospital_name) {
		this.hospital_name = hospital_name;
	}
	public String getDepartment_name() {
		return department_name;
	}
	public void setDepartment_name(String department_name) {
		this.department_name = department_name;
	}
	public String getReg_num() {
		return reg_num;
	}
	public void setReg_num(String reg_num) {
		this.reg_num = reg_num;
	}
	public String getSigned_num() {
		return signed_num;
	}
	public void setSigned_num(String signed_num) {
		this.signed_num = signed_num;
	}
	public String getReply_adopted_rate() {
		return reply_adopted_rate;
	}
	public void setReply_adopted_rate(String reply_adopted_rate) {
		this.reply_adopted_rate = reply_adopted_rate;
	}
	public String getHp_rate() {
		return hp_rate;
	}
	public void setHp_rate(String hp_rate) {
		this.hp_rate = hp_rate;
	}
	public String getPj_count() {
		return pj_count;
	}
	public void setPj_count(String pj_count) {
		this.pj_count = pj_count;
	}
	public String getMy_reply_num() {
		return my_reply_num;
	}
	public void setMy_reply_num(String my_reply_num) {
		this.my_reply_num = my_reply_num;
	}
}
