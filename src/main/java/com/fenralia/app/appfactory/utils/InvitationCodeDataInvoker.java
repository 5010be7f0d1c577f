/*
 * Sends a token, user id and invitation code to the server and reports the parsed answer to the
 * callback fixed at construction.
 */
package com.fenralia.app.appfactory.utils;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;

/**
 * Gives the server the invitation code that the signed-in user was invited with.
 */
public class InvitationCodeDataInvoker {

    /**
     * Every invitationCode call reports to this one callback.
     */
    private final DataInvokeCallBack<BaseMessageReciver> callBack;

    public InvitationCodeDataInvoker(DataInvokeCallBack<BaseMessageReciver> callBack) {
        this.callBack = callBack;
    }

    public void invitationCode(String token, String userid, String code) {
        DataInvokeUtil.invoke(DataInvokeUtil.getLanmeLorApi().invitationCode(token, userid, code), new BaseMessageReciver(), callBack);
    }
}
