/*
 * Carries a photo-posting request made of an access token, a doctor id and a pre-sign id. All
 * three are text with plain getters and setters, the same three fields that PreSignUser holds.
 */
package com.hospital.Entity;

public class PostDocPhoto implements BaseRequest{
	
	
	private String  access_token;   //访问令牌
	private String  doctor_id;      //医生id
	private String  pre_sign_id;
	
	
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
	public String getPre_sign_id() {
		return pre_sign_id;
	}
	public void setPre_sign_id(String pre_sign_id) {
		this.pre_sign_id = pre_sign_id;
	}
	
	
}
