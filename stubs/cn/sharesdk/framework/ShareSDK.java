package cn.sharesdk.framework;

import android.content.Context;

/** Stand-in for ShareSDK, which Maven Central doesn't serve: starting and stopping it does nothing. */
public class ShareSDK {

    public static void initSDK(Context context) {
    }

    public static void stopSDK(Context context) {
    }
}
