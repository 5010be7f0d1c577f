package com.mediaclound.appfactnet.basic;

import android.app.Application;

/** Stand-in for the vendor's network SDK: it connects nothing and lets the app run. */
public class AppfacNetSDK {
    public static void init(Application application, boolean debug) {
    }
}
