/*
 * Sends one comment to the server's publish call as a map of string fields, the answer read into a
 * BaseMessageReciver for the callback given at construction.
 */
package com.fenralia.app.newsmodule.utils;

import android.content.Context;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.disposables.Disposable;

/**
 * Publishes a comment on an article; mous 1 publishes it without the user's name.
 */
public class CommentPublishInvoker {

    private final DataInvokeCallBack<BaseMessageReciver> callBack;
    /**
     * Holds only the latest request, so a second publishComment replaces it and destory then
     * cancels just that one.
     */
    private Disposable disposable;

    public CommentPublishInvoker(DataInvokeCallBack<BaseMessageReciver> callBack) {
        this.callBack = callBack;
    }

    public void publishComment(String avatar, String nickname, String articleId, String userId, String content,
                               int mous, Context context) {
        Map<String, String> comment = new HashMap<>();
        comment.put("avatar", avatar);
        comment.put("nickname", nickname);
        comment.put("id", articleId);
        comment.put("userid", userId);
        comment.put("content", content);
        // The server gets the flag as text, e.g. 1 becomes "1".
        comment.put("mous", String.valueOf(mous));
        disposable = DataInvokeUtil.invoke(DataInvokeUtil.getLanmeLorApi().publishComment(comment), new BaseMessageReciver(), callBack);
    }

    public void destory() {
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
