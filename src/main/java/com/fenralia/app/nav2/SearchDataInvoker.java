package com.fenralia.app.nav2;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the hot search words (data.hotWord) and hot articles (data.hotArticle) for the top bar's
 * search box.
 */
public class SearchDataInvoker {

    private final DataInvokeCallBack<BaseMessageReciver> callBack;

    public SearchDataInvoker(DataInvokeCallBack<BaseMessageReciver> callBack) {
        this.callBack = callBack;
    }

    /**
     * type 1 asks for the hot words, 2 for the hot articles.
     */
    public void getSearchHot(int type) {
        DataInvokeUtil.getLanmeLorApi().getSearchHot(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(answer -> {
                    BaseMessageReciver reciver = new BaseMessageReciver();
                    reciver.readFromJson(answer);
                    callBack.success(reciver);
                }, callBack::fault);
    }
}
