package com.hospital.Entity;

/**
 * Body of ES0006: a forgotten password, reset by phone and verification code.
 */
public class FindbackPassword implements BaseRequest {

	private String phone;//手机号
	private String validate_code;//验证码
	private String login_name;//医生编号

	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getValidate_code() {
		return validate_code;
	}
	public void setValidate_code(String validate_code) {
		this.validate_code = validate_code;
	}
	public String getLogin_name() {
		return login_name;
	}
	public void setLogin_name(String login_name) {
		this.login_name = login_name;
	}
}
