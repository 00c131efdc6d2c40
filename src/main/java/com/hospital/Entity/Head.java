package com.hospital.Entity;

/**
 * Header of the request envelope: the service code in trans_no and the fixed caller account.
 */
public class Head {

	private String userid;//调用方账号
	private String password;//调用方密码
	private String trans_no;//服务编号，如 ES0014

	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getTrans_no() {
		return trans_no;
	}
	public void setTrans_no(String trans_no) {
		this.trans_no = trans_no;
	}
}
