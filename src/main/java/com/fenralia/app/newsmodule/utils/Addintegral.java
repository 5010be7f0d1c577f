/*
 * Awards the signed-in user the points of an action through one server call whose answer is only
 * logged.
 */
package com.fenralia.app.newsmodule.utils;

import android.content.Context;
import android.util.Log;

import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;

import io.reactivex.schedulers.Schedulers;

/**
 * Gives the signed-in user the points of an action (3: a comment).
 */
public class Addintegral {

    public static void addintegral(Context context, int type) {
        UserInfo userInfo = UserInfo.getUserInfo(context);
        // A guest has no user id to credit, so no call is made.
        if (!userInfo.isLogin()) {
            return;
        }
        // Runs on the io scheduler so the caller is not blocked; a failure is logged with its
        // throwable, not thrown.
        DataInvokeUtil.getLanmeLorApi().addIntegral(userInfo.getUserid(), type)
                .subscribeOn(Schedulers.io())
                .subscribe(answer -> Log.d("Addintegral", "points of " + type), e -> Log.w("Addintegral", "no points of " + type, e));
    }
}
