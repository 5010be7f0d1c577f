/*
 * Builds one click record as JSON from an item, its catalog, the device and the current time in
 * milliseconds.
 */
package com.fenralia.app.model.utils;

import android.content.Context;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.user.utils.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One click of the statistics: which item of which catalog, on which device and when.
 */
public class StatisticItemBuilder {

    public static JSONObject build(Context context, ArticleItem item, CatalogItem catalog) {
        JSONObject click = new JSONObject();
        try {
            // A null item gives id "" and type 0, and a null catalog gives catid "".
            click.put("id", item == null ? "" : item.getId());
            click.put("type", item == null ? 0 : item.getType());
            click.put("catid", catalog == null ? "" : catalog.getCatid());
            click.put("device", DeviceInfo.getDeviceInfo(context).getMobileIMEI());
            click.put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return click;
    }
}
