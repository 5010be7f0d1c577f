package com.fenralia.app.user.controller;

import com.fenralia.app.model.login.AbsLoginCallBack;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.net.AppfacUserSDK;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Signs a user in on the server and keeps the user it answers with.
 */
public class SignInController {

    /**
     * mobile is the (encrypted) phone number, type the kind of sign-in, code its code; password
     * and unionId are for the kinds that use them. The callback hears a sign-in that went
     * through.
     */
    public void login(String mobile, String type, String code, String password, String unionId, AbsLoginCallBack callBack) {
        AppfacUserSDK.getUserApi().login(mobile, type, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(answer -> {
                    if (answer.optBoolean("state") && answer.optJSONObject("data") != null) {
                        UserInfo.saveUserInfo(AppfacUserSDK.application, answer.optJSONObject("data"));
                        callBack.onLogin();
                    }
                }, Throwable::printStackTrace);
    }
}
