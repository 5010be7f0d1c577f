/*
 * Keeps one boolean in a private preferences file; reads give false when it was never written.
 */
package common.utils;

import android.content.Context;

/**
 * The SDK's kept settings: whether the no-Wi-Fi cover is showing.
 */
public class SPUtils {
    private static final String FILE = "szrm_sdk";
    private static final String NO_WIFI_VIEW = "visible_no_wifi_view";

    public static boolean isVisibleNoWifiView(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getBoolean(NO_WIFI_VIEW, false);
    }

    public static void setVisibleNoWifiView(Context context, boolean visible) {
        // apply writes to disk in the background, while a read right after already sees the new
        // value.
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putBoolean(NO_WIFI_VIEW, visible).apply();
    }
}
