/*
 * The doctor's login body: the account, the password and the push channel details, all Strings
 * stored exactly as the setters receive them.
 */
package com.hospital.Entity;

/**
 * Body of ES0014: the doctor's login.
 */
public class UserMember implements BaseRequest {

	private String login_name;//医生编号
	/**
	 * No hashing or masking happens here; the getter returns the password as it was set.
	 */
	private String login_password;//登录密码
	private String mac_id;//推送通道号
	private String mac_type;//1.Android

	public String getLogin_name() {
		return login_name;
	}
	public void setLogin_name(String login_name) {
		this.login_name = login_name;
	}
	public String getLogin_password() {
		return login_password;
	}
	public void setLogin_password(String login_password) {
		this.login_password = login_password;
	}
	public String getMac_id() {
		return mac_id;
	}
	public void setMac_id(String mac_id) {
		this.mac_id = mac_id;
	}
	public String getMac_type() {
		return mac_type;
	}
	public void setMac_type(String mac_type) {
		this.mac_type = mac_type;
	}
}
