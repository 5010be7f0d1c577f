package com.fenralia.app.appfactory.utils;

import android.content.Context;

import com.fenralia.app.user.controller.SignInController;
import com.fenralia.app.user.model.UserInfo;

/**
 * Keeps the signed-in user as the server has it now.
 */
public class UserInfoUtils {

    public static void refreshUserInfo(Context context) {
        UserInfo user = UserInfo.getUserInfo(context);
        if (user.isLogin()) {
            new SignInController().refreshLoginInfo(user.getToken(), user.getUserid(), user.getPlatform(), true, null);
        }
    }
}
