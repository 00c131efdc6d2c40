package com.hospital.Entity;

/**
 * Body of ES0002: asks for an SMS verification code.
 */
public class Vericode implements BaseRequest {

	private String phone;//手机号
	private String type;//1.注册 2.找回密码

	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
}
