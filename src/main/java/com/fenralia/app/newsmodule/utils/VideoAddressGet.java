package com.fenralia.app.newsmodule.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The addresses ({"url": ...}) of a video or audio as the server describes it, the one to play
 * first.
 */
public class VideoAddressGet {

    public static JSONArray getAddress(JSONObject video) {
        return video.optJSONArray("address");
    }

    /**
     * The url of the first address of the item's video or audio (its JSON text), "" when none.
     */
    public static String getUrl(String json) {
        try {
            JSONArray address = getAddress(new JSONObject(json));
            return address == null || address.length() == 0 ? "" : address.getJSONObject(0).optString("url");
        } catch (JSONException e) {
            return "";
        }
    }
}
