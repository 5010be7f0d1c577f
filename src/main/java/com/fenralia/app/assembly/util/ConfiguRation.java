/*
 * Reads and writes string settings in one private preferences file; apply puts a write in memory
 * at once and saves it to disk in the background.
 */
package com.fenralia.app.assembly.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's small settings, kept in the shared preferences file "configuration".
 */
public class ConfiguRation {

    private final SharedPreferences preferences;

    public ConfiguRation(Context context) {
        preferences = context.getSharedPreferences("configuration", Context.MODE_PRIVATE);
    }

    /**
     * defValue comes back for a key never written.
     */
    public String getShardString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void shardString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
