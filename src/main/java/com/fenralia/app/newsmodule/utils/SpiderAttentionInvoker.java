/*
 * Sends the circle's authentication, follow and unfollow requests and hands each answer, parsed
 * into a SpiderFactoryReceiver, to the one callback given at construction. Each public call builds
 * its request through the shared API and passes it to invoke, which runs it on an io thread and
 * delivers the result on the main thread.
 */
package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.reslib.util.DataInvokeUtil;

import org.json.JSONObject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The circle's requests: authenticate the app's user, follow and unfollow an author.
 */
public class SpiderAttentionInvoker {

    private final DataInvokeCallBack<SpiderFactoryReceiver> callBack;

    public SpiderAttentionInvoker(DataInvokeCallBack<SpiderFactoryReceiver> callBack) {
        this.callBack = callBack;
    }

    public void spiderAuth(String token, String userId) {
        invoke(DataInvokeUtil.getLanmeLorApi().spiderAuth(token, userId));
    }

    public void attention(String accessToken, String hisUserId) {
        // Follow and unfollow use the same endpoint and differ only in the last argument: 1
        // follows, 0 unfollows.
        invoke(DataInvokeUtil.getLanmeLorApi().spiderAttention(accessToken, hisUserId, 1));
    }

    public void unAttention(String accessToken, String hisUserId) {
        invoke(DataInvokeUtil.getLanmeLorApi().spiderAttention(accessToken, hisUserId, 0));
    }

    private void invoke(Observable<JSONObject> request) {
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(answer -> {
                    // A fresh receiver is made for each answer, so no two callbacks share one;
                    // under RxJava an exception thrown in this lambda, such as a JSONException
                    // from parsing, is passed to fault instead.
                    SpiderFactoryReceiver receiver = new SpiderFactoryReceiver();
                    receiver.readFromJson(answer);
                    callBack.success(receiver);
                }, callBack::fault);
    }
}
