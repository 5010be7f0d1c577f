/*
 * Requests one article by its id, catalog id and user id, reading the answer into an
 * ArticleItemReciver for the callback.
 */
package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItemReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;

import io.reactivex.disposables.Disposable;

/**
 * Loads one article, with its body, by id.
 */
public class NewsDetailInvoker {

    private final DataInvokeCallBack<ArticleItemReciver> callBack;
    /**
     * Only the last request is kept, so destory cancels that one alone.
     */
    private Disposable disposable;

    public NewsDetailInvoker(DataInvokeCallBack<ArticleItemReciver> callBack) {
        this.callBack = callBack;
    }

    public void getArticleById(String id, String catid, String userId) {
        disposable = DataInvokeUtil.invoke(DataInvokeUtil.getLanmeLorApi().getArticleById(id, catid, userId), new ArticleItemReciver(), callBack);
    }

    public void destory() {
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
