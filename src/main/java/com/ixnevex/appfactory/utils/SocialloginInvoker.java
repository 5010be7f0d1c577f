/*
 * Wraps one server call: changeUserInfo sends the new nickname and password with the token and
 * user id through DataInvokeUtil.invoke, with a BaseMessageReciver for the answer and the callback
 * given at construction.
 */
package com.ixnevex.appfactory.utils;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;

/**
 * The account's requests after a sign-in by another platform: the nickname and password set.
 */
public class SocialloginInvoker {

    private final DataInvokeCallBack<BaseMessageReciver> callBack;

    public SocialloginInvoker(DataInvokeCallBack<BaseMessageReciver> callBack) {
        this.callBack = callBack;
    }

    public void changeUserInfo(String nickname, String password, String token, String userid) {
        DataInvokeUtil.invoke(DataInvokeUtil.getLanmeLorApi().changeUserInfo(nickname, password, token, userid),
                new BaseMessageReciver(), callBack);
    }
}
