package com.hospital.Entity;

/**
 * Status of one reply (ret_code "0" means success), filled from the reply's ret_code and ret_info.
 */
public class BaseResponse implements BaseRequest {

	private String ret_code;//返回码
	private String ret_info;//返回信息

	public String getRet_code() {
		return ret_code;
	}
	public void setRet_code(String ret_code) {
		this.ret_code = ret_code;
	}
	public String getRet_info() {
		return ret_info;
	}
	public void setRet_info(String ret_info) {
		this.ret_info = ret_info;
	}
}
