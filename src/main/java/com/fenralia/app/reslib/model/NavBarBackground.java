/*
 * Parses a bar background from JSON. parse returns null for a null object, and missing keys give
 * type 0 and empty strings.
 */
package com.fenralia.app.reslib.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A bar's background: a colour, or an image from img.
 */
public class NavBarBackground implements Serializable {

    public int type;
    public String color = "";
    public String img = "";

    public static NavBarBackground parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        NavBarBackground background = new NavBarBackground();
        // Read with optInt, so a string value such as "1" also becomes 1.
        background.type = json.optInt("type");
        background.color = json.optString("color");
        background.img = json.optString("img");
        return background;
    }
}
