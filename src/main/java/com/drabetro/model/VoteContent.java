package com.drabetro.model;

import com.drabetro.exception.DataException2;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A vote: its choices with their counts, its times in seconds (0: no limit), how many voted, how
 * many choices one may make (0: any), how the choices show (1 with pictures) and whether this
 * device has voted (isend: only the results show).
 */
public class VoteContent {
	private String title = "";
	private long startTime;
	private long endTime;
	private int joinTotal;
	private int maxChoices;
	private int choiceType;
	private boolean isend;
	private ArrayList<VoteItem> items = new ArrayList<VoteItem>();

	public VoteContent() {
	}

	public VoteContent(JSONObject data) throws DataException2 {
		if (data.optInt("contentid") == 0) {
			throw new DataException2("No vote in " + data);
		}
		title = data.optString("title");
		startTime = data.optLong("starttime");
		endTime = data.optLong("endtime");
		joinTotal = data.optInt("total");
		maxChoices = data.optInt("maxchoices");
		choiceType = data.optInt("choicetype");
		isend = data.optBoolean("isend");
		JSONArray list = data.optJSONArray("options");
		for (int i = 0; list != null && i < list.length(); i++) {
			items.add(new VoteItem(list.optJSONObject(i)));
		}
	}

	public String getTitle() {
		return title;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public int getJoinTotal() {
		return joinTotal;
	}

	public int getMaxChoices() {
		return maxChoices;
	}

	public int getChoiceType() {
		return choiceType;
	}

	public boolean isIsend() {
		return isend;
	}

	public ArrayList<VoteItem> getItems() {
		return items;
	}
}
