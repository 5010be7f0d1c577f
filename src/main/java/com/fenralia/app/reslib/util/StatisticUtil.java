package com.fenralia.app.reslib.util;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import io.reactivex.schedulers.Schedulers;

/**
 * The click statistics: clicks wait in a buffer until the server has taken them; those that come
 * during a send go when it ends, and a failed send keeps its clicks for the next one.
 */
public class StatisticUtil {

    private static final String TAG = "StatisticUtil";
    private static JSONArray clickBuffer = new JSONArray();
    private static boolean sending;

    public static synchronized void addClickBuffer(Context context, JSONObject click) {
        clickBuffer.put(click);
        if (!sending) {
            send();
        }
    }

    private static void send() {
        sending = true;
        final JSONArray sent = clickBuffer;
        clickBuffer = new JSONArray();
        DataInvokeUtil.getLanmeLorApi().addClicks(sent.toString())
                .subscribeOn(Schedulers.io())
                .subscribe(answer -> sent(null), e -> sent(sent));
    }

    private static synchronized void sent(JSONArray failed) {
        sending = false;
        boolean more = clickBuffer.length() > 0;
        if (failed != null) {
            Log.w(TAG, failed.length() + " clicks not sent");
            for (int i = 0; i < clickBuffer.length(); i++) {
                failed.put(clickBuffer.opt(i));
            }
            clickBuffer = failed;
        }
        if (more) {
            send();
        }
    }
}
