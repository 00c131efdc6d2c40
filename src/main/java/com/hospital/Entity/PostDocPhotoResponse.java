/*
 * Holds reg_temp_id, encode_type and a list of Photos entries, each with plain accessors. The only
 * logic is the list's initial value.
 */
package com.hospital.Entity;

import java.util.ArrayList;
import java.util.List;

public class PostDocPhotoResponse implements BaseRequest {  //请求+响应

	private String reg_temp_id;
	private String encode_type;
	/**
	 * The list starts empty, so getPhotos returns a usable list until setPhotos is given null.
	 * setPhotos keeps the caller's list itself, not a copy, so later changes to that list show up
	 * here.
	 */
	private List<Photos> Photos =new ArrayList<Photos>();
	
	public String getReg_temp_id() {
		return reg_temp_id;
	}
	public void setReg_temp_id(String reg_temp_id) {
		this.reg_temp_id = reg_temp_id;
	}
	public String getEncode_type() {
		return encode_type;
	}
	public void setEncode_type(String encode_type) {
		this.encode_type = encode_type;
	}
	public List<Photos> getPhotos() {
		return Photos;
	}
	public void setPhotos(List<Photos> photos) {
		Photos = photos;
	}
	
	
	
	
}
