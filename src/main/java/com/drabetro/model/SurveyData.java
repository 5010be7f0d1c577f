package com.drabetro.model;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A survey: its questions (fields), its times in seconds (0: no limit), how many answered and
 * whether only a signed-in user may answer (needLogin 1).
 */
public class SurveyData {
	private String title = "";
	private long startTime;
	private long endTime;
	private int joinCount;
	private int needLogin;
	private ArrayList<SignUpField> fields = new ArrayList<SignUpField>();

	public SurveyData() {
	}

	public SurveyData(JSONObject data) {
		title = data.optString("title");
		startTime = data.optLong("starttime");
		endTime = data.optLong("endtime");
		joinCount = data.optInt("total");
		needLogin = data.optInt("needlogin");
		fields = SignUpField.list(data.optJSONArray("fields"));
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

	public int getJoinCount() {
		return joinCount;
	}

	public int getNeedLogin() {
		return needLogin;
	}

	public ArrayList<SignUpField> getFields() {
		return fields;
	}
}
