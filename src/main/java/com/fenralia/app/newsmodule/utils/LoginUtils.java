/*
 * Starts the login activity by the class name ModuleReferenceConfig holds, resolved in the
 * caller's package, with an intent carrying no extras.
 */
package com.fenralia.app.newsmodule.utils;

import android.content.Context;
import android.content.Intent;

import com.fenralia.app.reslib.util.ModuleReferenceConfig;

/**
 * Opens the login screen.
 */
public class LoginUtils {

    public static void invokeLogin(Context context) {
        Intent intent = new Intent();
        intent.setClassName(context, ModuleReferenceConfig.LoginActivity);
        context.startActivity(intent);
    }
}
