/*
 * Fetches a catalog's child catalogs on the io scheduler, parses the JSON answer into a
 * NavigateListReciver on the main thread, then calls success or fault. Every request joins one
 * CompositeDisposable, so destory drops them all and the invoker stays usable.
 */
package com.fenralia.app.newsmodule.utils;

import android.content.Context;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.newsmodule.model.NavigateListReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the child catalogs of a catalog; an answer with state false is a fault.
 */
public class NavigateDataInvoker {

    private final DataInvokeCallBack<NavigateListReciver> callBack;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public NavigateDataInvoker(DataInvokeCallBack<NavigateListReciver> callBack) {
        this.callBack = callBack;
    }

    public void invokeChildNavigate(String catalogId, Context context) {
        // An error thrown while parsing in the handler, like a network error, goes to
        // callBack::fault.
        disposables.add(DataInvokeUtil.getLanmeLorApi().getChildNavigate(catalogId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(answer -> {
                    NavigateListReciver reciver = new NavigateListReciver();
                    reciver.readFromJson(answer);
                    // A parsed answer whose state is false goes to fault with the server's
                    // message.
                    if (reciver.state) {
                        callBack.success(reciver);
                    } else {
                        callBack.fault(reciver.message);
                    }
                }, callBack::fault));
    }

    /** Drops the answers still on their way. */
    public void destory() {
        disposables.clear();
    }
}
