package com.hospital.Entity;

/**
 * A card shown by CardAdapter: a picture (drawable resource id) and its description.
 */
public class BaseCard {

	private int drawable;
	private String description;

	public BaseCard(int drawable, String description) {
		this.drawable = drawable;
		this.description = description;
	}

	public int getDrawable() {
		return drawable;
	}
	public String getDescription() {
		return description;
	}
}
