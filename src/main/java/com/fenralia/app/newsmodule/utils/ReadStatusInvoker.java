package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Tells the server that an article was read (read 1) or shared (share 1).
 */
public class ReadStatusInvoker {

    private final DataInvokeCallBack<BaseMessageReciver> callBack;

    public ReadStatusInvoker(DataInvokeCallBack<BaseMessageReciver> callBack) {
        this.callBack = callBack;
    }

    public void readStatistics(String id, int read, int share) {
        DataInvokeUtil.getLanmeLorApi().readStatistics(id, read, share)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(answer -> {
                    BaseMessageReciver reciver = new BaseMessageReciver();
                    reciver.readFromJson(answer);
                    callBack.success(reciver);
                }, callBack::fault);
    }
}
