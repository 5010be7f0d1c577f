/*
 * Sends a like or an unlike for an item through DataInvokeUtil, which reads the answer into an
 * AddLikeDataReciver and passes it to the callback. The Disposable of the latest request is kept
 * so that destory can cancel it.
 */
package com.fenralia.app.newsmodule.addnewslike.m;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.disposables.Disposable;

/**
 * Likes an article (support 1) or takes the like back (support 0).
 */
public class AddLikeDataInvoke {

    private final DataInvokeCallBack<AddLikeDataReciver> callBack;
    private Disposable disposable;

    public AddLikeDataInvoke(DataInvokeCallBack<AddLikeDataReciver> callBack) {
        this.callBack = callBack;
    }

    public void addLike(String id, String userId, int support) {
        // Each call replaces disposable, so destory cancels only the most recent request.
        disposable = DataInvokeUtil.invoke(DataInvokeUtil.getLanmeLorApi().addLike(id, userId, support), new AddLikeDataReciver(), callBack);
    }

    public void destory() {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    public static class AddLikeDataReciver extends BaseMessageReciver {
        public long supportCount;

        @Override
        public void readFromJson(JSONObject obj) throws JSONException {
            super.readFromJson(obj);
            JSONObject data = obj.optJSONObject("data");
            // supportCount stays 0 unless state, read by the base class, is true and data exists.
            if (state && data != null) {
                supportCount = data.optLong("supportCount");
            }
        }
    }
}
