package com.fenralia.app.model.view;

import android.content.Context;
import android.webkit.CookieManager;

/**
 * The cookies of the app's web pages.
 */
public class WebBrowserCookie {

    /** Drops them all (on sign-out). */
    public static void clearCookie(Context context) {
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();
    }
}
