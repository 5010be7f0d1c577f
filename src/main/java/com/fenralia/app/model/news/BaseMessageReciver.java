package com.fenralia.app.model.news;

import org.json.JSONObject;

/**
 * A server answer {"state": ..., "message": ..., "data": ...}, with the whole answer kept in
 * orginData.
 */
public class BaseMessageReciver {

    public boolean state;
    public String message = "";
    public JSONObject orginData;

    public void readFromJson(JSONObject json) {
        orginData = json;
        state = json.optBoolean("state");
        message = json.optString("message");
    }
}
