package com.drabetro.model;

import org.json.JSONObject;

/**
 * A video of the videos list: the news item, its key (which changes with each new video) and the
 * address of the video.
 */
public class VideoItem extends NewsItem {
	private final String key;
	private final String url;

	public VideoItem(JSONObject json, String time) {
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
