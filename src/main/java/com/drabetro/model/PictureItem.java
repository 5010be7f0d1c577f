package com.drabetro.model;

import org.json.JSONObject;

/**
 * One picture of a group and its note; an empty one pads the pager at its ends.
 */
public class PictureItem {
	private String imageUrl = "";
	private String note = "";

	public PictureItem() {
	}

	public PictureItem(JSONObject json) {
		imageUrl = json.optString("image");
		note = json.optString("note");
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getNote() {
		return note;
	}
}
