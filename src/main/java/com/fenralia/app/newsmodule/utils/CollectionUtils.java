/*
 * Keeps each user's collected articles as one MMKV string under COLLECTION_ plus the user id: a
 * JSON array whose entries are each article written to a JSON string by fastjson. Every method
 * loads the whole array, changes it and writes it back whole; entries match by article id only.
 */
package com.fenralia.app.newsmodule.utils;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.fenralia.app.model.news.ArticleItem;
import com.tencent.mmkv.MMKV;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The articles a user has collected, kept on the device per user id.
 */
public class CollectionUtils {

    public static boolean hadCollectionNewsItem(Context context, String userId, ArticleItem item) {
        return indexOf(load(userId), item) >= 0;
    }

    /**
     * Appends without looking for the id, so adding twice stores two entries.
     */
    public static void addCollectionNewsItem(Context context, String userId, ArticleItem item) {
        JSONArray collection = load(userId);
        collection.put(JSONObject.toJSONString(item));
        MMKV.defaultMMKV().putString(key(userId), collection.toString());
    }

    public static void deleteCollectionNewsItem(Context context, String userId, ArticleItem item) {
        JSONArray collection = load(userId);
        // indexOf gives the first entry with the item's id, so only one copy goes.
        collection.remove(indexOf(collection, item));
        MMKV.defaultMMKV().putString(key(userId), collection.toString());
    }

    private static String key(String userId) {
        return "COLLECTION_" + userId;
    }

    private static JSONArray load(String userId) {
        try {
            // An absent key reads as "[]", and unreadable stored text also gives an empty array.
            return new JSONArray(MMKV.defaultMMKV().getString(key(userId), "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    private static int indexOf(JSONArray collection, ArticleItem item) {
        for (int i = 0; i < collection.length(); i++) {
            if (item.getId().equals(ArticleItem.parse(collection.optString(i)).getId())) {
                return i;
            }
        }
        return -1;
    }
}
