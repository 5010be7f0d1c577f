package com.drabetro.share;

/**
 * A Sina Weibo session: the access token, its secret and the user's id there.
 */
public class ShareSession {
	private String token;
	private String tokenSecret;
	private String uid;

	public ShareSession(String token, String tokenSecret, String uid) {
		this.token = token;
		this.tokenSecret = tokenSecret;
		this.uid = uid;
	}

	public String getToken() {
		return token;
	}

	public String getTokenSecret() {
		return tokenSecret;
	}

	public String getUid() {
		return uid;
	}

	public void clear() {
		token = null;
		tokenSecret = null;
		uid = null;
	}
}
