/*
 * Parses a list page on top of the base answer's state and message; with no "data" object the
 * lists stay empty and more stays false.
 */
package com.fenralia.app.model.news;

import com.fenralia.app.model.component.ComponentItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a catalog's list: its articles (data.meta), the components above them (data.component,
 * on the first page) and whether a next page follows (data.more).
 */
public class ArticleListData extends BaseMessageReciver {

    public List<ArticleItem> articleList = new ArrayList<>();
    public List<ComponentItem> componentItems = new ArrayList<>();
    public boolean more;

    @Override
    public void readFromJson(JSONObject obj) throws JSONException {
        super.readFromJson(obj);
        JSONObject data = obj.optJSONObject("data");
        if (data == null) {
            return;
        }
        JSONArray meta = data.optJSONArray("meta");
        for (int i = 0; meta != null && i < meta.length(); i++) {
            // getJSONObject throws JSONException for an entry that is not an object, and the
            // exception leaves readFromJson with the entries before it already added.
            articleList.add(ArticleItem.parse(meta.getJSONObject(i)));
        }
        JSONArray components = data.optJSONArray("component");
        // The state flag is not checked, so entries are read even from a refused answer.
        for (int i = 0; components != null && i < components.length(); i++) {
            componentItems.add(ComponentItem.parse(components.getJSONObject(i)));
        }
        // False when the key is missing, so the list then counts as ended.
        more = data.optBoolean("more");
    }

    public boolean haveMore() {
        return more;
    }
}
