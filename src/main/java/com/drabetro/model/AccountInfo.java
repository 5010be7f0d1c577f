/*
 * Holds the token, secret and uid of an account. The JSON constructor and toJson use the same
 * three keys, so the values round-trip.
 */
package com.drabetro.model;

import org.json.JSONObject;

/**
 * A Weibo account bound to the user: its access token, secret and user id there.
 */
public class AccountInfo {
	private String token = "";
	private String tokenSecret = "";
	private String uid = "";

	public AccountInfo() {
	}

	public AccountInfo(JSONObject json) {
		// optString gives an empty string for a missing key, so no field becomes null.
		token = json.optString("token");
		tokenSecret = json.optString("secret");
		uid = json.optString("uid");
	}

	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("token", token).put("secret", tokenSecret).put("uid", uid);
		} catch (org.json.JSONException e) {
			// The keys are fixed strings, so the checked exception is rethrown unchecked instead
			// of being declared.
			throw new IllegalStateException(e);
		}
		return json;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getTokenSecret() {
		return tokenSecret;
	}

	public void setTokenSecret(String tokenSecret) {
		this.tokenSecret = tokenSecret;
	}

	public String getUid() {
		return uid;
	}
}
