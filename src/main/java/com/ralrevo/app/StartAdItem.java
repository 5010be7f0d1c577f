package com.ralrevo.app;

import com.fenralia.app.admode.IAdResultItem;

import org.json.JSONObject;

/**
 * The start ad: its image, the page its click opens, how many seconds it shows and its sound.
 */
public class StartAdItem implements IAdResultItem {

    final String id;
    final String image;
    final String url;
    final int count;
    final String audio;

    StartAdItem(JSONObject json) {
        id = json.optString("id");
        image = json.optString("image");
        url = json.optString("url");
        count = json.optInt("count");
        audio = json.optString("audio");
    }

    @Override
    public String getAdId() {
        return id;
    }
}
