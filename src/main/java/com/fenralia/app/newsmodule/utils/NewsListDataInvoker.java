package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleListData;
import com.fenralia.app.reslib.util.DataInvokeUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the pages of a catalog's list; the answers come on the main thread.
 */
public class NewsListDataInvoker {

    private final DataInvokeCallBack<ArticleListData> callBack;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public NewsListDataInvoker(DataInvokeCallBack<ArticleListData> callBack) {
        this.callBack = callBack;
    }

    public void getArticleListById(String catalogId, int page, int pageSize) {
        disposables.add(DataInvokeUtil.getLanmeLorApi().getArticleList(catalogId, page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(answer -> {
                    ArticleListData data = new ArticleListData();
                    data.readFromJson(answer);
                    callBack.success(data);
                }, callBack::fault));
    }

    public void destory() {
        disposables.clear();
    }
}
