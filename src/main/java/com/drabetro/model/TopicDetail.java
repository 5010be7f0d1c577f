package com.drabetro.model;

import com.drabetro.exception.DataException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A special topic: its title and header picture, and its contents in titled groups.
 */
public class TopicDetail {
	private final String title;
	private final String thumb;
	private final List<TopicGroup> groups = new ArrayList<TopicGroup>();

	// The topic of a reply; an offline copy (content) keeps the pictures' links.
	public TopicDetail(JSONObject data, OfflineContent content) throws DataException {
		title = data.optString("title");
		thumb = data.optString("thumb");
		try {
			JSONArray list = data.getJSONArray("groups");
			for (int i = 0; i < list.length(); i++) {
				groups.add(new TopicGroup(list.getJSONObject(i)));
			}
		} catch (JSONException e) {
			throw new DataException(e);
		}
	}

	public String getTitle() {
		return title;
	}

	public String getThumb() {
		return thumb;
	}

	public List<TopicGroup> getGroups() {
		return groups;
	}
}
