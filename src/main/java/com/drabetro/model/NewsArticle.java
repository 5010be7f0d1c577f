package com.drabetro.model;

import org.json.JSONObject;

/**
 * An article that a search found.
 */
public class NewsArticle extends NewsItem {

	public NewsArticle(JSONObject json, String time) {
		super(json, time);
	}
}
