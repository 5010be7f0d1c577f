package com.fenralia.app.appfactory.utils;

import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.enums.SplashListImgData;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.tencent.mmkv.MMKV;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the app's configuration and the second-level navigates of its navigates from the server;
 * the callbacks come on the main thread.
 */
public class ServerConfigRx implements Disposable {

    public interface ConfigSecondNavCallBack {
        /** The whole answer is there (with the second-level navigates when they were asked for). */
        void onAllReady(JSONObject object);

        /** The configuration answer is there. */
        void onBaseReady(JSONObject object);

        /** The server could not be reached. */
        void onFailed();
    }

    /**
     * When set, a second-level navigate list that the server can't give now comes from the cache.
     */
    public boolean isLoadCachedData;

    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * A good answer (state true) becomes the app's configuration and is cached
     * (CACHE_CONFIGURATION), with its start images kept for the next splash.
     */
    public void loadServerConfig(final ConfigSecondNavCallBack callBack, final boolean loadSecondNav) {
        disposables.add(DataInvokeUtil.getLanmeLorApi().getAppConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(answer -> {
                    if (answer.optBoolean("state", false)) {
                        keep(answer);
                    }
                    callBack.onBaseReady(answer);
                    if (loadSecondNav && answer.optBoolean("state", false)) {
                        loadAllSecondNav(answer, callBack, true);
                    } else {
                        callBack.onAllReady(answer);
                    }
                }, e -> callBack.onFailed()));
    }

    private void keep(JSONObject answer) {
        MMKV.defaultMMKV().putString("CACHE_CONFIGURATION", answer.toString());
        JSONObject data = answer.optJSONObject("data");
        AppFactoryGlobalConfig.initServerConfig(data, null);
        if (data == null) {
            return;
        }
        JSONArray images = data.optJSONArray("start_imgs");
        List<String> splash = new ArrayList<>();
        for (int i = 0; images != null && i < images.length(); i++) {
            splash.add(images.optString(i));
        }
        MMKV.defaultMMKV().encode("START_IMAGE_ARR", new SplashListImgData(splash));
        MMKV.defaultMMKV().putInt("starting_img_time", data.optInt("starting_img_time", 1));
    }

    /**
     * Loads the child catalogs of each navigate of the configuration answer; with saveCache each
     * list is cached as SECOND_NAV_ + the navigate's id. onAllReady follows when all have come.
     */
    public void loadAllSecondNav(final JSONObject config, final ConfigSecondNavCallBack callBack, final boolean saveCache) {
        JSONArray navigates = config.optJSONObject("data").optJSONArray("navigates");
        List<Observable<JSONObject>> children = new ArrayList<>();
        for (int i = 0; navigates != null && i < navigates.length(); i++) {
            final String key = "SECOND_NAV_" + navigates.optJSONObject(i).optString("id");
            children.add(DataInvokeUtil.getLanmeLorApi().getChildNavigate(navigates.optJSONObject(i).optString("id"))
                    .doOnNext(answer -> {
                        if (saveCache && answer.optBoolean("state", false)) {
                            MMKV.defaultMMKV().putString(key, answer.toString());
                        }
                    })
                    .onErrorReturn(e -> {
                        String cached = isLoadCachedData ? MMKV.defaultMMKV().getString(key, null) : null;
                        if (cached == null) {
                            throw new Exception("no second navigate for " + key, e);
                        }
                        return new JSONObject(cached);
                    }));
        }
        disposables.add(Observable.concat(children)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .ignoreElements()
                .subscribe(() -> callBack.onAllReady(config), e -> callBack.onFailed()));
    }

    @Override
    public void dispose() {
        disposables.dispose();
    }

    @Override
    public boolean isDisposed() {
        return disposables.isDisposed();
    }
}
