package com.drabetro.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The sign-up form of an action: its fields in the server's order.
 */
public class SignUpDetail {
	private ArrayList<SignUpField> fields = new ArrayList<SignUpField>();

	public SignUpDetail() {
	}

	public SignUpDetail(JSONObject data) {
		fields = SignUpField.list(data.optJSONArray("fields"));
	}

	public ArrayList<SignUpField> getFields() {
		return fields;
	}
}
