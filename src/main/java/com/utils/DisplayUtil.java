package com.utils;

import android.content.Context;

/**
 * Screen units.
 */
public class DisplayUtil {

    /** dp to pixels on this screen, rounded. */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
