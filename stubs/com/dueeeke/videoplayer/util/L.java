package com.dueeeke.videoplayer.util;

import android.util.Log;

/**
 * Stand-in for DKVideoPlayer's log helper.
 */
public final class L {
    private static final String TAG = "DKPlayer";

    private L() {
    }

    public static void i(String msg) {
        // Logs every message; the library's L logs only with its debug switch on.
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
