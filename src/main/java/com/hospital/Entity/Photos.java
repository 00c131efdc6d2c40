package com.hospital.Entity;

/**
 * One element of the WJ0001 photos list: it wraps a Photo under the key photo.
 */
public class Photos {

	private Photo photo;

	public Photo getPhoto() {
		return photo;
	}
	public void setPhoto(Photo photo) {
		this.photo = photo;
	}
}
