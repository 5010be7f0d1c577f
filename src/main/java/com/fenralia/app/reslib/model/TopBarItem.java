/*
 * Turns the top bar's JSON array into a list of items, one per entry and in the same order; a null
 * array gives an empty list.
 */
package com.fenralia.app.reslib.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One control of the top bar as the server configures it; type is a TopBarControlType name and
 * position says where it stands (left, middle or right).
 */
public class TopBarItem implements Serializable {

    /**
     * Null, not an empty string, when an entry has no type, because parse passes null as the
     * fallback; the other strings default to an empty string.
     */
    public String type;
    public String position = "";
    public String content = "";
    public String font_color = "";
    public int style;
    public String logo = "";
    public int search_range;
    public int search_content;
    public String click = "";

    public static List<TopBarItem> parse(JSONArray array) {
        List<TopBarItem> items = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            // Each entry must be an object; for any other value optJSONObject gives null, and the
            // next call would then throw.
            JSONObject json = array.optJSONObject(i);
            TopBarItem item = new TopBarItem();
            item.type = json.optString("type", null);
            item.position = json.optString("position");
            item.content = json.optString("content");
            item.font_color = json.optString("font_color");
            // Numeric fields read as 0 when missing.
            item.style = json.optInt("style");
            item.logo = json.optString("logo");
            item.search_range = json.optInt("search_range");
            item.search_content = json.optInt("search_content");
            item.click = json.optString("click");
            items.add(item);
        }
        return items;
    }
}
