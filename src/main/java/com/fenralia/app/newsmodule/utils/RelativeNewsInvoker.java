/*
 * Fetches the videos related to one item on the io scheduler and, on the main thread, turns the
 * answer's data array into ArticleItems for the callback; destory cancels the latest request.
 */
package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.reslib.util.DataInvokeUtil;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the videos related to one.
 */
public class RelativeNewsInvoker {

    private final DataInvokeCallBack<List<ArticleItem>> callBack;
    private Disposable disposable;

    public RelativeNewsInvoker(DataInvokeCallBack<List<ArticleItem>> callBack) {
        this.callBack = callBack;
    }

    public void getRelativeVideoList(String id) {
        disposable = DataInvokeUtil.getLanmeLorApi().getRelativeVideoList(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(answer -> {
                    List<ArticleItem> items = new ArrayList<>();
                    JSONArray data = answer.optJSONArray("data");
                    // A missing data array gives an empty list, so success is still called, with
                    // no items.
                    for (int i = 0; data != null && i < data.length(); i++) {
                        // getJSONObject throws on an entry that is not an object; the throw ends
                        // the handler and the error goes to callBack::fault instead.
                        items.add(ArticleItem.parse(data.getJSONObject(i)));
                    }
                    callBack.success(items);
                }, callBack::fault);
    }

    public void destory() {
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
