package com.fenralia.app.user.net;

import android.app.Application;

import com.fenralia.app.reslib.util.DataInvokeUtil;

/**
 * The user part of the app: its API object on the app's server (made once, when first asked).
 */
public class AppfacUserSDK {

    public static Application application;
    private static UserApi userApi;

    public static void init(Application app) {
        application = app;
        if (userApi == null) {
            userApi = DataInvokeUtil.createApi(UserApi.class);
        }
    }

    public static UserApi getUserApi() {
        if (userApi == null) {
            userApi = DataInvokeUtil.createApi(UserApi.class);
        }
        return userApi;
    }
}
