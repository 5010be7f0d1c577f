/*
 * Reports an ad click as a GET to the "click" path under the ad host, with the ad's id as a query
 * parameter. The blocking call runs as a task passed to SdkRun.addTask, and its outcome is only
 * logged.
 */
package com.fenralia.app.appfactory.utils;

import android.util.Log;

import com.fenralia.app.SdkRun;
import com.fenralia.app.admode.IAdResultItem;
import com.fenralia.app.reslib.util.DataInvokeUtil;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AfpStaticsUtils {

    /**
     * Tells the ad server (DataInvokeUtil.BMS_ADHOPST) that the ad was clicked.
     */
    public static void clickStatics(IAdResultItem item) {
        HttpUrl host = HttpUrl.parse(DataInvokeUtil.BMS_ADHOPST);
        // HttpUrl.parse gives null for a host string it can't parse.
        if (item == null || host == null) {
            return;
        }
        HttpUrl url = host.newBuilder().addPathSegment("click").addQueryParameter("id", item.getAdId()).build();
        SdkRun.addTask(() -> {
            // try-with-resources closes the response body whether or not the call succeeds.
            try (Response ignored = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                Log.i("AfpStaticsUtils", "click of ad " + item.getAdId() + " sent");
            } catch (Exception e) {
                Log.w("AfpStaticsUtils", "click of ad " + item.getAdId() + " not sent", e);
            }
        });
    }
}
