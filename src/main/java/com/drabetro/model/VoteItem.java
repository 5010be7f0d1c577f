package com.drabetro.model;

import java.io.Serializable;

/**
 * One choice of a vote, with its picture and description.
 */
public class VoteItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title;
	private String description;
	private String imageUrl;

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
