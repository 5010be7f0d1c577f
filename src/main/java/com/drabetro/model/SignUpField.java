package com.drabetro.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A field of a sign-up form or a survey. Its type (text, textarea, checkbox, radio, select, file,
 * photo) picks the control; a checkbox allows maxSelect choices (0: any), a file or photo at most
 * limit MB (0: any size).
 */
public class SignUpField {
	private final int fieldId;
	private final String type;
	private final String name;
	private final String description;
	private final int required;
	private final int maxSelect;
	private final int limit;
	private final ArrayList<SurveyOption> options = new ArrayList<SurveyOption>();

	public SignUpField(JSONObject json) {
		fieldId = json.optInt("fieldid");
		type = json.optString("type");
		name = json.optString("name");
		description = json.optString("description");
		required = json.optInt("required");
		maxSelect = json.optInt("maxselect");
		limit = json.optInt("limit");
		JSONArray list = json.optJSONArray("options");
		for (int i = 0; list != null && i < list.length(); i++) {
			options.add(new SurveyOption(list.optJSONObject(i)));
		}
	}

	static ArrayList<SignUpField> list(JSONArray array) {
		ArrayList<SignUpField> fields = new ArrayList<SignUpField>();
		for (int i = 0; array != null && i < array.length(); i++) {
			fields.add(new SignUpField(array.optJSONObject(i)));
		}
		return fields;
	}

	public int getFieldId() {
		return fieldId;
	}

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public int getRequired() {
		return required;
	}

	public int getMaxSelect() {
		return maxSelect;
	}

	public int getLimit() {
		return limit;
	}

	public ArrayList<SurveyOption> getOptions() {
		return options;
	}
}
