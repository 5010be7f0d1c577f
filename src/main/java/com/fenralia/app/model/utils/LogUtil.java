package com.fenralia.app.model.utils;

import android.util.Log;

/**
 * The app's log lines.
 */
public class LogUtil {

    public static void i(String message) {
        Log.i("LogUtil", message);
    }
}
