package com.drabetro.model;

import com.drabetro.exception.ContentException;

import org.json.JSONObject;

/**
 * An article (model 1) or a link (model 3) as the server sends it: title, body or link, share
 * link and whether it may be commented.
 */
public class ArticleDetail {
	private final JSONObject data;

	// The directory is where an offline copy keeps its pictures; the body names them itself.
	public ArticleDetail(JSONObject data, String directory) throws ContentException {
		if (data.optInt("contentid") == 0) {
			throw new ContentException("No content in " + data);
		}
		this.data = data;
	}

	public JSONObject toJson() {
		return data;
	}

	public int getContentId() {
		return data.optInt("contentid");
	}

	public int getModelId() {
		return data.optInt("modelid", 1);
	}

	public String getTitle() {
		return data.optString("title");
	}

	public String getDescription() {
		return data.optString("description");
	}

	public String getContent() {
		return data.optString("content");
	}

	public String getThumb() {
		return data.optString("thumb");
	}

	public String getUrl() {
		return data.optString("url");
	}

	public String getShareUrl() {
		return data.optString("shareurl");
	}

	public String getPublished() {
		return data.optString("published");
	}

	public int getCommentCount() {
		return data.optInt("comments");
	}

	// 0: comments are closed.
	public int getCommentStatus() {
		return data.optInt("allowcomment");
	}

	public int getTopicId() {
		return data.optInt("topicid");
	}
}
