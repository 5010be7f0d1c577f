/*
 * Converts dp to pixels by the display density: 10 dp at density 3 gives 30 px.
 */
package com.fenralia.app.barrage.until;

import android.content.Context;

public class ScreenUtils {

    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
