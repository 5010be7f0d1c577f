package com.drabetro.model;

import org.json.JSONObject;

/**
 * The newest version of the app that the server offers, and where its package is.
 */
public class VersionInfo {
	private final JSONObject data;

	public VersionInfo(JSONObject data) {
		this.data = data;
	}

	public String getVersion() {
		return data.optString("version");
	}

	public String getAppVersionUrl() {
		return data.optString("url");
	}
}
