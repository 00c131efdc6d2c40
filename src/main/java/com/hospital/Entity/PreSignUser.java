/*
 * Holds an access token, a doctor id and a pre-sign id, all as text with plain getters and
 * setters. This is the same field set as PostDocPhoto.
 */
package com.hospital.Entity;

public class PreSignUser implements BaseRequest{
	
	private String   access_token  ;
    private String   doctor_id   ;
    private String   pre_sign_id; 
    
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
	
	public String getPre_sign_id() {
		return pre_sign_id;
	}
	public void setPre_sign_id(String pre_sign_id) {
		this.pre_sign_id = pre_sign_id;
	}
	
	
	
	
}
