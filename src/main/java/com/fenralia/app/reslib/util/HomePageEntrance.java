/*
 * Builds an Intent naming the home screen activity by class, within the given context's package.
 */
package com.fenralia.app.reslib.util;

import android.content.Context;
import android.content.Intent;

public class HomePageEntrance {

    /**
     * The app's home screen.
     */
    public static Intent getHomeActivity(Context context) {
        return new Intent().setClassName(context, "com.fenralia.app.nav2.AppHome21Style");
    }
}
