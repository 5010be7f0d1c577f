package com.fenralia.app.sb.live.sdk;

import com.fenralia.app.user.model.UserInfo;

/**
 * The live module's view of the signed-in user.
 */
public class AppFacLiveModule {

    private static UserInfo liveUser;

    /**
     * The live module takes the user; with reLogin it signs the user in again at once, else it
     * forgets the signed-out one.
     */
    public static void loginOutReLogin(UserInfo userInfo, boolean reLogin) {
        liveUser = reLogin && userInfo.isLogin() ? userInfo : null;
    }

    public static UserInfo getLiveUser() {
        return liveUser;
    }
}
