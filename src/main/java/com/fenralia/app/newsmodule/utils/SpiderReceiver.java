package com.fenralia.app.newsmodule.utils;

import org.json.JSONObject;

/**
 * The circle's answer whether the user follows an author: state 200 answered, 800 not
 * authenticated.
 */
public class SpiderReceiver {

    public int state;
    public boolean isAttentend;

    public void readFromJson(JSONObject obj) {
        state = obj.optInt("state");
        JSONObject data = obj.optJSONObject("data");
        isAttentend = data != null && data.optBoolean("isAttentend");
    }
}
