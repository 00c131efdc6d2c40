/*
 * Holds the four string fields of a password change: the access token and doctor id, then the old
 * and new password. Each stays null until its setter is called.
 */
package com.hospital.Entity;

/**
 * Body of ES0003: the doctor's old and new password.
 */
public class ChangePassword implements BaseRequest {

	private String access_token;//访问字符串
	private String doctor_id;//医生编号
	private String old_password;//原密码
	private String new_password;//新密码

	public String getAccess_token() {
		return access_token;
	}
	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}
	public String getDoctor_id() {
		return doctor_id;
	}
	public void setDoctor_id(String doctor_id) {
		this.doctor_id = doctor_id;
	}
	public String getOld_password() {
		return old_password;
	}
	public void setOld_password(String old_password) {
		this.old_password = old_password;
	}
	public String getNew_password() {
		return new_password;
	}
	public void setNew_password(String new_password) {
		this.new_password = new_password;
	}
}
