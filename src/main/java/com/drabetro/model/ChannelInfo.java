package com.drabetro.model;

import com.drabetro.exception.DataException2;

import org.json.JSONObject;

/**
 * A channel of the left menu: its name and the link of what it opens (app:news, app:special,
 * app:vote, app:baoliao, app:live).
 */
public class ChannelInfo {
	private String name = "";
	private String url = "";

	public ChannelInfo() {
	}

	public ChannelInfo(String name, String url) {
		this.name = name;
		this.url = url;
	}

	public ChannelInfo(JSONObject json) throws DataException2 {
		this(json.optString("name"), json.optString("url"));
		if (url.length() == 0) {
			throw new DataException2("No channel in " + json);
		}
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}
}
