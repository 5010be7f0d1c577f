/*
 * Reads an action from the server's JSON once in the constructor and exposes it read-only. Missing
 * keys leave 0 or an empty string.
 */
package com.drabetro.model;

import org.json.JSONObject;

/**
 * An action (an event to sign up for): its picture, texts, place on the map, sign-up times in
 * seconds (0: no limit) and how many signed up.
 */
public class ActionContent {
	private int contentId;
	private int topicId;
	private String title = "";
	private String thumb = "";
	private String description = "";
	private String address = "";
	private int total;
	private long signStart;
	private long signEnd;
	private double lat;
	private double lng;

	public ActionContent() {
	}

	public ActionContent(JSONObject data) {
		contentId = data.optInt("contentid");
		topicId = data.optInt("topicid");
		title = data.optString("title");
		thumb = data.optString("thumb");
		description = data.optString("description");
		address = data.optString("address");
		total = data.optInt("total");
		// optLong gives 0 when the key is absent, which the class treats as no limit.
		signStart = data.optLong("signstart");
		signEnd = data.optLong("signend");
		// A missing or non-numeric lat or lng falls back to 0, which hasLatLng treats as no
		// position.
		lat = data.optDouble("lat", 0);
		lng = data.optDouble("lng", 0);
	}

	/**
	 * Zero on either axis counts as missing. For example, lat 30.5 with lng 0 gives false, so a
	 * point exactly on the equator or the prime meridian is not shown.
	 */
	public boolean hasLatLng() {
		return lat != 0 && lng != 0;
	}

	public int getContentId() {
		return contentId;
	}

	public int getTopicId() {
		return topicId;
	}

	public String getTitle() {
		return title;
	}

	public String getThumb() {
		return thumb;
	}

	public String getDescription() {
		return description;
	}

	public String getAddress() {
		return address;
	}

	public int getTotal() {
		return total;
	}

	public long getSignStart() {
		return signStart;
	}

	public long getSignEnd() {
		return signEnd;
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}
}
