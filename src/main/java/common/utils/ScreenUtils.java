/*
 * Reads the default display's real metrics on each call, so the sizes include the system bars.
 */
package common.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * The phone's whole screen, bars included.
 */
public class ScreenUtils {
    private static DisplayMetrics metrics(Context context) {
        // A fresh DisplayMetrics each time: nothing is cached between calls.
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }

    public static int getPhoneWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getPhoneHeight(Context context) {
        return metrics(context).heightPixels;
    }
}
