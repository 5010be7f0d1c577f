/*
 * One shared object holds the IM flags; login marks it initialised and counts as signed in only
 * when Constant.ImSign is non-empty, and loginOut clears both the flag and the signature before
 * calling back.
 */
package com.fenralia.im.sdk;

import android.content.Context;
import android.text.TextUtils;

/**
 * The user's instant-messaging session: signed in once there is a signature (Constant.ImSign).
 */
public class TXImManager {

    public interface LoginOutCallBack {
        void onLoginOut();
    }

    private static final TXImManager INSTANCE = new TXImManager();
    private boolean init;
    private boolean login;

    public static TXImManager getInstance() {
        return INSTANCE;
    }

    public void setInit(boolean init) {
        this.init = init;
    }

    public boolean isLogin() {
        return login;
    }

    public void login(Context context) {
        init = true;
        // A null or empty signature leaves it signed out.
        login = !TextUtils.isEmpty(Constant.ImSign);
    }

    public void loginOut(LoginOutCallBack callBack) {
        login = false;
        Constant.ImSign = "";
        if (callBack != null) {
            callBack.onLoginOut();
        }
    }
}
