package com.fenralia.app.newsmodule.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenralia.app.model.news.BaseMessageReciver;

import org.json.JSONObject;

/**
 * The first page of each list, kept by its navigate id (in the preferences named Cache) for when
 * the server can't be reached.
 */
public class CacheData {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(CacheDataKt.Cache, Context.MODE_PRIVATE);
    }

    public static void saveData(Context context, String navId, String json) {
        if (context == null || navId == null) return;
        prefs(context).edit().putString(navId, json).apply();
    }

    public static String readData(Context context, String navId) {
        if (context == null || navId == null) return null;
        return prefs(context).getString(navId, null);
    }

    /** The kept answer read into a new T; null when none is kept or it can't be read. */
    public static <T extends BaseMessageReciver> T readData(Context context, String navId, Class<T> javaClass) {
        String json = readData(context, navId);
        if (json == null) return null;
        try {
            T data = javaClass.newInstance();
            data.readFromJson(new JSONObject(json));
            return data;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
