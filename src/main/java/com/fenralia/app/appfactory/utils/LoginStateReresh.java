package com.fenralia.app.appfactory.utils;

import android.content.Context;

import com.fenralia.app.nav2.ToolBarIconUtilsKt;
import com.fenralia.app.user.broad.LoginBroadcast;
import com.fenralia.app.user.model.UserInfo;

/**
 * Brings the screens in line with a new sign-in state: the top bars' avatars and the app's parts
 * that follow the login broadcast.
 */
public class LoginStateReresh {

    public static void refresh(UserInfo userInfo, Context context) {
        if (userInfo.isLogin()) {
            ToolBarIconUtilsKt.refreshLoginUI(userInfo);
        } else {
            ToolBarIconUtilsKt.noLoginUI();
        }
        if (context != null) {
            LoginBroadcast.sendLoginStatusBorad(userInfo, context, false);
        }
    }
}
