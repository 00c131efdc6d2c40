/*
 * A plain holder for a photo's type, number, content and a separate photo string. The setters take
 * camel-case parameters but write the snake-case fields, so the getters return those same values.
 */
package com.hospital.Entity;

public class Photo {
	
	private String photo_type;
	private String photo_num;
	private String photo_content;
	/**
	 * photo is independent of photo_content. Setting one leaves the other unchanged.
	 */
	private String photo;
	
	public String getPhoto_content() {
		return photo_content;
	}
	public void setPhoto_content(String photo_content) {
		this.photo_content = photo_content;
	}
	public String getPhoto_type() {
		return photo_type;
	}
	public void setPhoto_type(String photoType) {
		this.photo_type = photoType;
	}
	public String getPhoto_num() {
		return photo_num;
	}
	public void setPhoto_num(String photoNum) {
		this.photo_num = photoNum;
	}
	
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	
	
}
