package com.tencent.android.tpush;

import android.content.Context;

/** Stand-in for the XG push SDK's manager: registering connects nothing and lets the app run. */
public class XGPushManager {

    public static void registerPush(Context context) {
    }

    public static void unregisterPush(Context context) {
    }
}
