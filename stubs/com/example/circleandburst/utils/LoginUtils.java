package com.example.circleandburst.utils;

import android.content.Context;

/**
 * Stands in for the circle-and-burst plug-in's LoginUtils (not served): the plug-in's sign-in
 * screen is not there, so asking for it does nothing.
 */
public class LoginUtils {

    public static void invokeLogin(Context context) {
    }
}
