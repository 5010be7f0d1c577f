package com.fenralia.app.nav2;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;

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
        DataInvokeUtil.invoke(DataInvokeUtil.getLanmeLorApi().getSearchHot(type), new BaseMessageReciver(), callBack);
    }
}
