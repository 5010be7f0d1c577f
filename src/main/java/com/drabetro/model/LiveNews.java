package com.drabetro.model;

import org.json.JSONObject;

/**
 * A live broadcast of the lives list: the news item, its key (which changes with each new
 * broadcast) and the address of its stream.
 */
public class LiveNews extends NewsItem {
	private final String key;
	private final String url;

	public LiveNews(JSONObject json, String time) {
		super(json, time);
		key = json.optString("contentid") + "-" + json.optString("published");
		url = json.optString("url");
	}

	public String getKey() {
		return key;
	}

	public String getUrl() {
		return url;
	}
}
