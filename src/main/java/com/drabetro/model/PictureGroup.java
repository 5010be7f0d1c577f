package com.drabetro.model;

import com.drabetro.exception.DataException2;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A picture group: its pictures with their notes, and what the screens show and keep of it (title,
 * summary, thumb, link, time, comments).
 */
public class PictureGroup {
	private int contentId;
	private int topicId;
	private int allowComment;
	private int commentCount;
	private String title = "";
	private String description = "";
	private String thumb = "";
	private String url = "";
	private String published = "";
	private List<PictureItem> pictures = new ArrayList<PictureItem>();

	public PictureGroup() {
	}

	// The group of a reply; an offline copy (its directory) keeps the pictures' links.
	public PictureGroup(JSONObject data, String directory) throws DataException2 {
		contentId = data.optInt("contentid");
		if (contentId == 0) {
			throw new DataException2("No picture group in " + data);
		}
		topicId = data.optInt("topicid");
		allowComment = data.optInt("allowcomment");
		commentCount = data.optInt("comments");
		title = data.optString("title");
		description = data.optString("description");
		thumb = data.optString("thumb");
		url = data.optString("url");
		published = data.optString("published");
		JSONArray list = data.optJSONArray("pictures");
		for (int i = 0; list != null && i < list.length(); i++) {
			pictures.add(new PictureItem(list.optJSONObject(i)));
		}
	}

	public List<PictureItem> getPictures() {
		return pictures;
	}

	public int getTopicId() {
		return topicId;
	}

	public int getAllowComment() {
		return allowComment;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getThumb() {
		return thumb;
	}

	public String getUrl() {
		return url;
	}

	public String getPublished() {
		return published;
	}
}
