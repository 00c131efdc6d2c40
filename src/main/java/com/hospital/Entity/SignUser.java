/*
 * Request body of doctor id, access token and signed-member id; AccountManagerActivity fills one
 * in getTestSignUser and turns it into JSON with the code "ES0005" in sub.
 */
package com.hospital.Entity;

public class SignUser implements BaseRequest {

	private String doctor_id;
	private String access_token;
	private String sign_member_id;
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
	public String getSign_member_id() {
		return sign_member_id;
	}
	public void setSign_member_id(String sign_member_id) {
		this.sign_member_id = sign_member_id;
	}
	
}
