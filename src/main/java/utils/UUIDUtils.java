/*
 * Returns an id for the device: a random UUID made on the first call and kept in the app's private
 * preferences, so later calls return the same string.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;

import common.utils.AppInit;

import java.util.UUID;

/**
 * The device's id for the SDK: made once, then kept.
 */
public class UUIDUtils {
    public static String deviceUUID() {
        SharedPreferences preferences = AppInit.getContext().getSharedPreferences("szrm_sdk", Context.MODE_PRIVATE);
        String id = preferences.getString("device_uuid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("device_uuid", id).apply();
        }
        return id;
    }
}
