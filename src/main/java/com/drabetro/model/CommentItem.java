package com.drabetro.model;

import org.json.JSONObject;

/**
 * A comment of a topic: its author, text, time, supports, and the comment it answers.
 */
public class CommentItem extends NewsItem2 {
	private final JSONObject data;

	public CommentItem(JSONObject data) {
		this.data = data;
	}

	public int getCommentId() {
		return data.optInt("commentid");
	}

	// The comment this one answers, 0 for none.
	public int getReplyTargetId() {
		return data.optInt("replyid");
	}

	public String getUserName() {
		return data.optString("username");
	}

	public String getContent() {
		return data.optString("content");
	}

	public String getTime() {
		return data.optString("created");
	}

	public int getSupports() {
		return data.optInt("supports");
	}
}
