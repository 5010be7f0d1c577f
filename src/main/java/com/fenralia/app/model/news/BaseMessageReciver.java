package com.fenralia.app.model.news;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A server answer {"state": true|false, "message": ..., "data": ...}; subclasses read their data.
 */
public class BaseMessageReciver {

    public boolean state;
    public String message = "";
    public JSONObject orginData;

    public void readFromJson(JSONObject obj) throws JSONException {
        orginData = obj;
        state = obj.optBoolean("state");
        message = obj.optString("message");
    }
}
