/*
 * Reads the base answer, then parses articleItem from "data" only when state is true; otherwise
 * articleItem stays null.
 */
package com.fenralia.app.model.news;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer of "one article by id".
 */
public class ArticleItemReciver extends BaseMessageReciver {

    public ArticleItem articleItem;

    @Override
    public void readFromJson(JSONObject obj) throws JSONException {
        super.readFromJson(obj);
        JSONObject data = obj.optJSONObject("data");
        if (state && data != null) {
            articleItem = ArticleItem.parse(data);
        }
    }
}
