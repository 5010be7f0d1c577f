package com.drabetro.model;

import org.json.JSONObject;

/**
 * A content of a topic's group, in a news row; its model picks the screen that opens it.
 */
public class TopicItem extends NewsItem {

	public TopicItem(JSONObject json) {
		super(json, "");
	}
}
