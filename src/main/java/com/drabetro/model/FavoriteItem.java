/*
 * A bean that FavoriteDao.insert copies field by field into the favorite table. commentCount goes
 * to the comments column, and the other fields go under their lowercase names. The strings start
 * empty, so an unset field is stored as an empty string rather than null.
 */
package com.drabetro.model;

/**
 * A content that the reader keeps, as the favourites store holds it.
 */
public class FavoriteItem {
	/**
	 * The key by which FavoriteDao.contains and delete find the row; it stays 0 until setContentId
	 * runs.
	 */
	private int contentId;
	private int modelId;
	private String title = "";
	private String description = "";
	private String thumb = "";
	private String url = "";
	private String time = "";
	private String published = "";
	/**
	 * Stored under the column name comments, not commentCount.
	 */
	private int commentCount;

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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getPublished() {
		return published;
	}

	public void setPublished(String published) {
		this.published = published;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}
}
