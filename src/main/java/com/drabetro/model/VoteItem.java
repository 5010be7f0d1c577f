/*
 * Holds one choice of a vote, read from its JSON object, where absent keys give 0 for the id and
 * count and empty strings for the texts; it is Serializable with serialVersionUID fixed at 1.
 */
package com.drabetro.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One choice of a vote, with its picture, description and count of votes.
 */
public class VoteItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title;
	private String description;
	private String imageUrl;
	private int optionId;
	private int count;

	/**
	 * This constructor leaves every field at its default: null texts and 0 for id and count,
	 * unlike the JSON constructor, whose optString gives empty strings.
	 */
	public VoteItem() {
	}

	public VoteItem(JSONObject json) {
		optionId = json.optInt("optionid");
		title = json.optString("title");
		description = json.optString("description");
		imageUrl = json.optString("image");
		count = json.optInt("count");
	}

	public int getOptionId() {
		return optionId;
	}

	public int getCount() {
		return count;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
