package com.bigkoo.convenientbanner.utils;

import android.content.Context;

/**
 * Stands in for ConvenientBanner's ScreenUtil (com.bigkoo.convenientbanner), not served: the
 * screen's width in pixels.
 */
public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
