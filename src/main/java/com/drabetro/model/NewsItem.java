/*
 * A list entry built either empty and filled through setters, or from JSON with the time passed in
 * separately. id is never read from JSON; only setId fills it, so the caller decides what it
 * means.
 */
package com.drabetro.model;

import org.json.JSONObject;

/**
 * One entry of a news list: the content it opens (id and model), title, summary, picture, time and
 * comment count.
 */
public class NewsItem extends NewsItem2 {
	/**
	 * Stays 0 unless setId is called.
	 */
	private int id;
	private int contentId;
	private int modelId;
	private String title = "";
	private String description = "";
	private String thumb = "";
	private String time = "";
	private int comments;

	public NewsItem() {
	}

	/**
	 * time comes from the caller, not from the JSON, so the caller must already have formatted it.
	 */
	public NewsItem(JSONObject json, String time) {
		contentId = json.optInt("contentid");
		// A missing modelid defaults to 1, not 0. For example, {"contentid":5} gives contentId 5,
		// modelId 1, empty strings and 0 comments.
		modelId = json.optInt("modelid", 1);
		title = json.optString("title");
		description = json.optString("description");
		thumb = json.optString("thumb");
		comments = json.optInt("comments");
		this.time = time;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getContentId() {
		return contentId;
	}

	public void setContentId(int contentId) {
		this.contentId = contentId;
	}

	public int getModelId() {
		return modelId;
	}

	public void setModelId(int modelId) {
		this.modelId = modelId;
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

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getComments() {
		return comments;
	}

	public void setComments(int comments) {
		this.comments = comments;
	}
}
