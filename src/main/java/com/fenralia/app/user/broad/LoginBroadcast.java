package com.fenralia.app.user.broad;

import android.content.Context;
import android.content.Intent;

import com.fenralia.app.user.model.UserInfo;

/**
 * Tells the app's parts (by a broadcast of ACTION) whether a user is signed in.
 */
public class LoginBroadcast {

    public static final String ACTION = "com.fenralia.app.LOGIN_STATUS";

    /**
     * silent: the change came without the user's hand (a sign-in without a screen).
     */
    public static void sendLoginStatusBorad(UserInfo userInfo, Context context, boolean silent) {
        Intent intent = new Intent(ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra("isLogin", userInfo.isLogin());
        intent.putExtra("userid", userInfo.getUserid());
        intent.putExtra("silent", silent);
        context.sendBroadcast(intent);
    }
}
