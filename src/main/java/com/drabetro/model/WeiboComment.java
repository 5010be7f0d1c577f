/*
 * Reads a comment's values from its JSON on each call; getUser builds a new WeiboUser each time,
 * over an empty object when user is missing.
 */
package com.drabetro.model;

import org.json.JSONObject;

/**
 * A comment on a Weibo post.
 */
public class WeiboComment {
	private final JSONObject data;

	public WeiboComment(JSONObject data) {
		this.data = data;
	}

	public String getId() {
		return data.optString("id");
	}

	public WeiboUser getUser() {
		return new WeiboUser(data.optJSONObject("user") == null ? new JSONObject()
				: data.optJSONObject("user"));
	}

	public String getContent() {
		return data.optString("content");
	}

	public String getTime() {
		return data.optString("time");
	}
}
