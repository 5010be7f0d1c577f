package com.fenralia.app.appfactory.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenralia.app.assembly.util.DateParse;

public class AppConfig {

    private final SharedPreferences prefs;

    public AppConfig(Context context) {
        prefs = context.getSharedPreferences("appconfig", Context.MODE_PRIVATE);
    }

    /**
     * True on the app's first start of the day; it notes today as seen.
     */
    public boolean isTodayFirst() {
        String today = DateParse.formatDate(System.currentTimeMillis(), "yyyy-MM-dd");
        boolean first = !today.equals(prefs.getString("last_start_day", ""));
        prefs.edit().putString("last_start_day", today).apply();
        return first;
    }

    /** Whether location lists follow the phone's place (on until the user picks a place). */
    public boolean lbsIsAutoMode() {
        return prefs.getBoolean("lbs_auto_mode", true);
    }
}
