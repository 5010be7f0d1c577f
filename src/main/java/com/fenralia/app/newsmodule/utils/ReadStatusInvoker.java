/*
 * Reports one read or share of an article to the server, the answer read into a BaseMessageReciver
 * for the callback.
 */
package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;

/**
 * Tells the server that an article was read (read 1) or shared (share 1).
 */
public class ReadStatusInvoker {

    private final DataInvokeCallBack<BaseMessageReciver> callBack;

    public ReadStatusInvoker(DataInvokeCallBack<BaseMessageReciver> callBack) {
        this.callBack = callBack;
    }

    public void readStatistics(String id, int read, int share) {
        // The disposable is not kept, so this request can't be cancelled from here.
        DataInvokeUtil.invoke(DataInvokeUtil.getLanmeLorApi().readStatistics(id, read, share), new BaseMessageReciver(), callBack);
    }
}
