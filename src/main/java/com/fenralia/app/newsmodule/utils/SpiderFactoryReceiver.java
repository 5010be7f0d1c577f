package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.model.news.BaseMessageReciver;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The circle's answer to an authentication (with its access_token) or a follow.
 */
public class SpiderFactoryReceiver extends BaseMessageReciver {

    public String access_token;

    @Override
    public void readFromJson(JSONObject obj) throws JSONException {
        super.readFromJson(obj);
        access_token = obj.optString("access_token");
    }
}
