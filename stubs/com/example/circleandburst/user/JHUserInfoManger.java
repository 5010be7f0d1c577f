package com.example.circleandburst.user;

import android.content.Context;

/**
 * Stands in for the circle-and-burst plug-in's user cache (not served): keeps the user in memory.
 */
public class JHUserInfoManger {

    private static JHUserInfoBean cached;

    public static void cacheUserInfo(Context context, JHUserInfoBean userInfo) {
        cached = userInfo;
    }

    public static void clearUserInfo(Context context) {
        cached = null;
    }

    public static JHUserInfoBean getUserInfo(Context context) {
        return cached;
    }
}
