/*
 * Request body naming a doctor, the access token and a member number, matching the sample below;
 * as a BaseRequest it fits anywhere one is taken, such as HeadRequestPair. The accessors store and
 * return values unchanged.
 */
package com.hospital.Entity;

public class Warn implements BaseRequest {

//	{
//	    "request":{
//	        "doctor_id":"doctor_id", // 医生编号
//	        "access_token": "access_token", //访问字符串
//	        "member_num": "123",  //用户号
//	    }
//	}
	private String doctor_id;
	private String access_token;
	private String member_num;
	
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
	public String getMember_num() {
		return member_num;
	}
	public void setMember_num(String member_num) {
		this.member_num = member_num;
	}
	
	
	
}
