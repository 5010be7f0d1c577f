/*
 * An immutable picture-group entry read once from JSON. The cover's width and height travel with
 * its URL for the waterfall's layout, and id is the content id as text.
 */
package com.drabetro.model;

import org.json.JSONObject;

/**
 * One picture group of the pictures' lists: its cover with the cover's size, and its title.
 */
public class NewsItem3 {
	private final String id;
	private final int contentId;
	private final String title;
	private final String imageUrl;
	private final int width;
	private final int height;

	public NewsItem3(JSONObject json, String time) {
		contentId = json.optInt("contentid");
		// id is derived from contentId. For example, contentid 42 gives "42", and a missing
		// contentid gives 0 and "0".
		id = String.valueOf(contentId);
		title = json.optString("title");
		imageUrl = json.optString("thumb");
		// A missing width or height reads as 0.
		width = json.optInt("width");
		height = json.optInt("height");
	}

	public String getId() {
		return id;
	}

	public int getContentId() {
		return contentId;
	}

	public String getTitle() {
		return title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
