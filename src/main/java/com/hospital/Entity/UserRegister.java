/*
 * The registration body for a new doctor: personal details, the chosen hospital and department
 * ids, an SMS verification code, and the doctor number and password for the new account. All
 * fields are Strings stored unchanged; UserMember's login_name is likewise a doctor number.
 */
package com.hospital.Entity;

/**
 * Body of ES0001: a new doctor's registration.
 */
public class UserRegister implements BaseRequest {

	private String doctor_name;//姓名
	private String idcard;//身份证号
	private String phone;//手机号
	/**
	 * These are ids, not names, while the dropdowns built by DropHosAdapter and DropDepAdapter
	 * show only names, so the id must be taken from the selected item.
	 */
	private String hospital_id;//医院编号
	private String department_id;//科室编号
	/**
	 * Vericode is the body that asks for this SMS code, and its type field separates registration
	 * from password recovery.
	 */
	private String validate_code;//验证码
	private String doctor_id;//医生编号
	private String login_password;//登录密码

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
	public String getHospital_id() {
		return hospital_id;
	}
	public void setHospital_id(String hospital_id) {
		this.hospital_id = hospital_id;
	}
	public String getDepartment_id() {
		return department_id;
	}
	public void setDepartment_id(String department_id) {
		this.department_id = department_id;
	}
	public String getValidate_code() {
		return validate_code;
	}
	public void setValidate_code(String validate_code) {
		this.validate_code = validate_code;
	}
	public String getDoctor_id() {
		return doctor_id;
	}
	public void setDoctor_id(String doctor_id) {
		this.doctor_id = doctor_id;
	}
	public String getLogin_password() {
		return login_password;
	}
	public void setLogin_password(String login_password) {
		this.login_password = login_password;
	}
}
