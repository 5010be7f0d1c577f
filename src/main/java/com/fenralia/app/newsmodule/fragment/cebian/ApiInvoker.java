/*
 * Fetches navigation tags from the server, converts the JSON answer into a NavigateTagBean with
 * Gson, and reports success or failure to a callback on the main thread.
 */
package com.fenralia.app.newsmodule.fragment.cebian;

import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ApiInvoker {

    public interface OnNavigateTagCallback {
        void onSuccess(NavigateTagBean bean);

        /**
         * Receives no details of the failure.
         */
        void onError();
    }

    /**
     * Answers on the main thread.
     */
    public void getNavigateTag(OnNavigateTagCallback callback) {
        // The map runs on the io thread along with the request, which keeps Gson parsing off the
        // main thread. A parse error reaches onError just as a network error does.
        DataInvokeUtil.getLanmeLorApi().getNavigateTag()
                .map(json -> new Gson().fromJson(json.toString(), NavigateTagBean.class))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onSuccess, e -> callback.onError());
    }
}
