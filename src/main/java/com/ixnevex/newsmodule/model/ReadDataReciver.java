/*
 * Reads a reply from the base message parsing, and when state is true takes reads from its data
 * object, leaving it unchanged otherwise.
 */
package com.ixnevex.newsmodule.model;

import com.ixnevex.model.news.BaseMessageReciver;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadDataReciver extends BaseMessageReciver {
	public int reads;
	@Override
	public void readFromJson(JSONObject obj) throws JSONException {

		super.readFromJson(obj);
		if (state) {
			JSONObject dataObj = obj.optJSONObject("data");
			if (dataObj != null) {
				reads = dataObj.optInt("reads");
			}
		}
	}
}
