package com.ixnevex.appfactory.utils;

import android.app.Activity;
import android.content.Intent;

import com.fenralia.app.user.model.UserInfo;
import com.ixnevex.appfactory.R;
import com.lanmelor.activity.XSubscribeMoreActivity;

/**
 * After an account is set up, the user is offered the authors to follow.
 */
public class ConcernUtil {

    public static void judgeSubPanelOrFollowActivity(Activity activity) {
        if (UserInfo.isLogin(activity)) {
            activity.startActivity(new Intent(activity, XSubscribeMoreActivity.class).putExtra("title", activity.getString(R.string.concern_title)));
        }
    }
}
