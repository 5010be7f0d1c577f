package com.fenralia.app.assembly.util;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class AndroidDisplayScaleUtils {

    /**
     * Puts the system's font scale and display size back to their defaults, so the layouts keep
     * their designed size whatever the user set.
     */
    public static Resources disabledDisplayDpiChange(Resources res) {
        Configuration config = new Configuration(res.getConfiguration());
        int stable = DisplayMetrics.DENSITY_DEVICE_STABLE;
        if (config.fontScale != 1f || (stable > 0 && config.densityDpi != stable)) {
            config.fontScale = 1f;
            if (stable > 0) {
                config.densityDpi = stable;
            }
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }
}
