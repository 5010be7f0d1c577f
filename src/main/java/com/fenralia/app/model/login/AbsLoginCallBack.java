package com.fenralia.app.model.login;

import android.app.Activity;

/**
 * The end of a sign-in started from a screen: finishCurrentPage runs once it has gone through.
 */
public abstract class AbsLoginCallBack {

    protected final Activity activity;

    public AbsLoginCallBack(Activity activity) {
        this.activity = activity;
    }

    protected abstract void finishCurrentPage();

    /** Called by the sign-in when it has gone through. */
    public void onLogin() {
        finishCurrentPage();
    }

    /** Called when the server refuses the sign-in (message: its reason) or can't be reached. */
    public void onFail(String message) {
    }
}
