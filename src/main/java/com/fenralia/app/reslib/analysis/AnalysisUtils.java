package com.fenralia.app.reslib.analysis;

import android.content.Context;
import android.util.Log;

public class AnalysisUtils {

    public static void killAppAnalysis(Context context) {
        Log.i("AnalysisUtils", context.getPackageName() + " ended");
    }

    /** A user's account is set up (signed in and named). */
    public static void registAnalysis(Context context) {
        Log.i("AnalysisUtils", context.getPackageName() + " account set up");
    }
}
