/*
 * Builds one titled group of a topic from its JSON, turning each object of the items array into a
 * TopicItem in order; a missing items array leaves the group empty.
 */
package com.drabetro.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A titled group of a topic's contents.
 */
public class TopicGroup {
	private final String title;
	private final ArrayList<TopicItem> items = new ArrayList<TopicItem>();

	public TopicGroup(JSONObject json) {
		title = json.optString("title");
		JSONArray list = json.optJSONArray("items");
		for (int i = 0; list != null && i < list.length(); i++) {
			items.add(new TopicItem(list.optJSONObject(i)));
		}
	}

	public String getTitle() {
		return title;
	}

	public ArrayList<TopicItem> getItems() {
		return items;
	}
}
