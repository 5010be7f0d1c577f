package cn.jpush.android.api;

import android.content.Context;

/** Stand-in for the JPush SDK's interface: it connects nothing, so the device has no id there. */
public class JPushInterface {
    public static String getRegistrationID(Context context) {
        return "";
    }
}
