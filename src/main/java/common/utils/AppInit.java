package common.utils;

import android.content.Context;

/**
 * The SDK's start: the app that embeds it hands in its context and its app id at the SDK's server.
 */
public class AppInit {
    public static String appId;
    private static Context context;

    public static void init(Context context, String appId) {
        AppInit.context = context.getApplicationContext();
        AppInit.appId = appId;
    }

    public static Context getContext() {
        return context;
    }
}
