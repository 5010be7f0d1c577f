/*
 * After the base class reads the common fields, each element of data.meta is parsed with
 * CatalogItem.parse and appended to catalogs in the server's order.
 */
package com.fenralia.app.newsmodule.model;

import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.news.CatalogItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The child catalogs of a catalog (data.meta of the answer).
 */
public class NavigateListReciver extends BaseMessageReciver {

    public ArrayList<CatalogItem> catalogs = new ArrayList<>();

    @Override
    public void readFromJson(JSONObject json) throws JSONException {
        super.readFromJson(json);
        JSONObject data = json.optJSONObject("data");
        // When data or meta is missing, the loop adds nothing and no exception is thrown.
        JSONArray meta = data == null ? null : data.optJSONArray("meta");
        for (int i = 0; meta != null && i < meta.length(); i++) {
            catalogs.add(CatalogItem.parse(meta.optJSONObject(i)));
        }
    }
}
