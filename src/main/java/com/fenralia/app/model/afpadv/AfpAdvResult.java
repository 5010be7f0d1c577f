/*
 * Builds the result from the server's JSON: each entry of the "ad" array becomes an Ad with its id
 * and tid, in order, and getAdId reports the first. For example,
 * {"ad":[{"id":"a1","tid":3},{"id":"b2"}]} gives two ads and getAdId() "a1"; the second ad's tid
 * is 0, the optInt fallback.
 */
package com.fenralia.app.model.afpadv;

import com.fenralia.app.admode.IAdResultItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * What the ad server delivered for one ad place: its ads, the first one shown.
 */
public class AfpAdvResult implements IAdResultItem {

    private final List<Ad> ad = new ArrayList<>();

    public static AfpAdvResult parse(JSONObject json) {
        AfpAdvResult result = new AfpAdvResult();
        // A missing "ad" array leaves the list empty, and getAdId then returns "".
        JSONArray ads = json.optJSONArray("ad");
        for (int i = 0; ads != null && i < ads.length(); i++) {
            JSONObject one = ads.optJSONObject(i);
            result.ad.add(new Ad(one.optString("id"), one.optInt("tid")));
        }
        return result;
    }

    public List<Ad> getAd() {
        return ad;
    }

    @Override
    public String getAdId() {
        return ad.isEmpty() ? "" : ad.get(0).id;
    }

    public static class Ad {
        private final String id;
        // 展示方式，3 为不可点击
        private final int tid;

        Ad(String id, int tid) {
            this.id = id;
            this.tid = tid;
        }

        public int getTid() {
            return tid;
        }
    }
}
