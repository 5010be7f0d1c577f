package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItemReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads one article, with its body, by id.
 */
public class NewsDetailInvoker {

    private final DataInvokeCallBack<ArticleItemReciver> callBack;
    private Disposable disposable;

    public NewsDetailInvoker(DataInvokeCallBack<ArticleItemReciver> callBack) {
        this.callBack = callBack;
    }

    public void getArticleById(String id, String catid, String userId) {
        disposable = DataInvokeUtil.getLanmeLorApi().getArticleById(id, catid, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(answer -> {
                    ArticleItemReciver reciver = new ArticleItemReciver();
                    reciver.readFromJson(answer);
                    callBack.success(reciver);
                }, callBack::fault);
    }

    public void destory() {
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
