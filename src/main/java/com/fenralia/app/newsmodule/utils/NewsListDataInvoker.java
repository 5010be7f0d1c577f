package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleListData;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Loads the pages of a catalog's list; the answers come on the main thread.
 */
public class NewsListDataInvoker {

    private final DataInvokeCallBack<ArticleListData> callBack;
    private final CompositeDisposable disposables = new CompositeDisposable();

    /** The answers are read into ArticleListData, whatever receiver the callback is declared for. */
    @SuppressWarnings("unchecked")
    public NewsListDataInvoker(DataInvokeCallBack<? extends BaseMessageReciver> callBack) {
        this.callBack = (DataInvokeCallBack<ArticleListData>) callBack;
    }

    public void getArticleListById(String catalogId, int page, int pageSize) {
        disposables.add(DataInvokeUtil.invoke(DataInvokeUtil.getLanmeLorApi().getArticleList(catalogId, page, pageSize),
                new ArticleListData(), callBack));
    }

    public void destory() {
        disposables.clear();
    }
}
