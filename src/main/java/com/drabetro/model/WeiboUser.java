package com.drabetro.model;

import org.json.JSONObject;

/**
 * A Weibo user: name, picture, listeners and listened, and whether the account is verified (1).
 */
public class WeiboUser {
	private final JSONObject data;

	public WeiboUser(JSONObject data) {
		this.data = data;
	}

	public String getId() {
		return data.optString("id");
	}

	public String getName() {
		return data.optString("name");
	}

	public String getAvatarUrl() {
		return data.optString("head");
	}

	public int getFansCount() {
		return data.optInt("fans");
	}

	public int getFollowCount() {
		return data.optInt("follows");
	}

	public int getVerifyType() {
		return data.optInt("verify");
	}
}
