package com.fenralia.app.user.controller;

import com.fenralia.app.model.login.AbsLoginCallBack;
import com.fenralia.app.user.broad.LoginBroadcast;
import com.fenralia.app.user.interfaces.ILoginStateRefreshResult;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.net.AppfacUserSDK;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Signs a user in on the server and keeps the user it answers with.
 */
public class SignInController {

    /** Whether refreshLoginInfo keeps the user that the server answers with. */
    public boolean autoSaveUserInfo = true;

    /**
     * mobile is the (encrypted) phone number, type the kind of sign-in, code its code; password
     * and unionId are for the kinds that use them. The callback hears a sign-in that went
     * through, or the server's refusal.
     */
    public void login(String mobile, String type, String code, String password, String unionId, AbsLoginCallBack callBack) {
        AppfacUserSDK.getUserApi().login(mobile, type, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(answer -> {
                    if (answer.optBoolean("state") && answer.optJSONObject("data") != null) {
                        UserInfo.saveUserInfo(answer.optJSONObject("data"), AppfacUserSDK.application);
                        callBack.onLogin();
                    } else {
                        callBack.onFail(answer.optString("message"));
                    }
                }, error -> callBack.onFail(error.getMessage()));
    }

    /**
     * Asks the server for the signed-in user again (by its token); a token that it no longer
     * knows is expired. silent: the change came without the user's hand, as the login broadcast
     * tells.
     */
    public void refreshLoginInfo(String token, String userid, String platform, boolean silent, ILoginStateRefreshResult<UserInfo> result) {
        AppfacUserSDK.getUserApi().refresh(token, userid, platform)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(answer -> {
                    if (!answer.optBoolean("state") || answer.optJSONObject("data") == null) {
                        if (result != null) result.userExpired(answer.optString("message"));
                        return;
                    }
                    if (autoSaveUserInfo) {
                        UserInfo.saveUserInfo(answer.optJSONObject("data"), AppfacUserSDK.application);
                        LoginBroadcast.sendLoginStatusBorad(UserInfo.getUserInfo(AppfacUserSDK.application), AppfacUserSDK.application, silent);
                    }
                    if (result != null) result.loginStateRefreshSuccess(UserInfo.getUserInfo(AppfacUserSDK.application));
                }, error -> {
                    if (result != null) result.loginStateRefreshFailed(String.valueOf(error.getMessage()));
                });
    }
}
