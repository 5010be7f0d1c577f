/*
 * Builds the parameters a statistics event carries for an article: its id under act_obj and its
 * title under title, in a new map each call.
 */
package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.model.news.ArticleItem;

import java.util.HashMap;
import java.util.Map;

/**
 * What the user-behaviour statistics say of an item.
 */
public class HQYDataCollectUtils {

    public static Map<String, String> buildDataCollectParamsMap(ArticleItem item) {
        Map<String, String> params = new HashMap<>();
        params.put("act_obj", item.getId());
        params.put("title", item.getTitle());
        return params;
    }
}
