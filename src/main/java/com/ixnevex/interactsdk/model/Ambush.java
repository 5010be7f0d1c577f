package com.ixnevex.interactsdk.model;

import org.json.JSONObject;

/**
 * A surprise task that the server's config names for a member's action (type "login": after
 * signing in).
 */
public class Ambush {
    private String id;
    private String type;

    public static Ambush parse(JSONObject json) {
        Ambush ambush = new Ambush();
        ambush.id = json.optString("id");
        ambush.type = json.optString("type");
        return ambush;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }
}
