package com.fenralia.app.newsmodule.utils;

import android.content.Context;
import android.content.Intent;

import com.fenralia.app.appfactory.activity.sign.LoginBySMSActivity;

/**
 * Sends the user to sign in.
 */
public class LoginUtils {

    public static void invokeLogin(Context context) {
        Intent intent = new Intent(context, LoginBySMSActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
