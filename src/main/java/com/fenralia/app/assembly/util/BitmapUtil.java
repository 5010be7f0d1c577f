/*
 * Stretches to exactly width by height, filtered for smoothness; proportions aren't kept.
 */
package com.fenralia.app.assembly.util;

import android.graphics.Bitmap;

public class BitmapUtil {

    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
