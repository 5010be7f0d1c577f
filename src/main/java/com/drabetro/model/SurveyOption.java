package com.drabetro.model;

import org.json.JSONObject;

/**
 * A choice of a field; one with an input (its hint) takes a text besides.
 */
public class SurveyOption {
	private final int optionId;
	private final String name;
	private final String input;

	public SurveyOption(JSONObject json) {
		optionId = json.optInt("optionid");
		name = json.optString("name");
		input = json.optString("input");
	}

	public int getOptionId() {
		return optionId;
	}

	public String getName() {
		return name;
	}

	public String getInput() {
		return input;
	}
}
