/*
 * Wraps a post's JSON and reads each value on demand, building new objects for nested parts on
 * every call. getRetweeted wraps the passed-on post as another WeiboDetail, so the same getters
 * serve both levels, and getImages builds a fresh list of PicInfo from each image's small and
 * large links.
 */
package com.drabetro.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A Weibo post: its author, text, pictures, video, the post it passes on, and its counts.
 */
public class WeiboDetail {
	private final JSONObject data;

	public WeiboDetail(JSONObject data) {
		this.data = data;
	}

	public String getId() {
		return data.optString("id");
	}

	public WeiboUser getUser() {
		// A missing user object becomes an empty one, so the WeiboUser getters give empty strings
		// and zeros instead of failing.
		return new WeiboUser(data.optJSONObject("user") == null ? new JSONObject()
				: data.optJSONObject("user"));
	}

	public String getContent() {
		return data.optString("content");
	}

	public String getTime() {
		return data.optString("time");
	}

	public String getSource() {
		return data.optString("source");
	}

	public int getCommentCount() {
		return data.optInt("comments");
	}

	public int getRepostCount() {
		return data.optInt("reposts");
	}

	// null when the post passes on no other.
	public WeiboDetail getRetweeted() {
		JSONObject retweeted = data.optJSONObject("retweeted");
		return retweeted == null ? null : new WeiboDetail(retweeted);
	}

	public String getVideoThumbUrl() {
		JSONObject video = data.optJSONObject("video");
		// A missing video object gives an empty string for both thumb and url, which marks a post
		// without video.
		return video == null ? "" : video.optString("thumb");
	}

	public String getVideoUrl() {
		JSONObject video = data.optJSONObject("video");
		return video == null ? "" : video.optString("url");
	}

	public List<PicInfo> getImages() {
		List<PicInfo> images = new ArrayList<PicInfo>();
		JSONArray array = data.optJSONArray("images");
		// The null check sits in the loop condition, so a post with no images array gives an empty
		// list.
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject image = array.optJSONObject(i);
			images.add(new PicInfo(image.optString("small"), image.optString("large")));
		}
		return images;
	}
}
