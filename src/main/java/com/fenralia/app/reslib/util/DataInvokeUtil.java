package com.fenralia.app.reslib.util;

import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.newsmodule.guanzhu.GuanZhuModel;
import com.fenralia.app.newsmodule.utils.SpiderReceiver;

import com.google.gson.Gson;

import org.json.JSONException;
import org.xutils.common.Callback;
import org.json.JSONObject;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * The app's server addresses and the API object that talks to ServerURL.
 */
public class DataInvokeUtil {

    public static String ServerURL = "";
    public static String BMS_ADHOPST = "";

    private static Retrofit retrofit;
    private static LanmeLorApi lanmeLorApi;

    /**
     * Builds the API object on ServerURL; call it again after ServerURL changes.
     */
    public static void initLanmeLorApi() {
        retrofit = new Retrofit.Builder()
                .baseUrl(ServerURL)
                .addConverterFactory(new Converter.Factory() {
                    @Override
                    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
                        if (type != JSONObject.class) {
                            return null;
                        }
                        return (Converter<ResponseBody, JSONObject>) body -> {
                            try {
                                return new JSONObject(body.string());
                            } catch (JSONException e) {
                                throw new java.io.IOException(e);
                            }
                        };
                    }
                })
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        lanmeLorApi = retrofit.create(LanmeLorApi.class);
    }

    /**
     * Another API object on ServerURL (answers read as JSONObject); after initLanmeLorApi.
     */
    public static <T> T createApi(Class<T> api) {
        return retrofit.create(api);
    }

    public static LanmeLorApi getLanmeLorApi() {
        return lanmeLorApi;
    }

    /**
     * Runs the call off the main thread; its answer, read into reciver, comes to callBack on the
     * main thread.
     */
    public static <T extends BaseMessageReciver> Disposable invoke(Observable<JSONObject> call, T reciver,
                                                                 DataInvokeCallBack<T> callBack) {
        return call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(answer -> {
                    reciver.readFromJson(answer);
                    callBack.success(reciver);
                }, callBack::fault);
    }

    /**
     * The member's points of one kind (1 points, 2 study credits, 3 others), read into reciver.
     */
    public static void member_integral(String token, String userid, int type, LoadNetworkBack<BaseMessageReciver> back, BaseMessageReciver reciver) {
        lanmeLorApi.getMemberIntegral(token, userid, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(answer -> {
                    reciver.readFromJson(answer);
                    back.Suceess(reciver);
                }, back::Failure);
    }

    /**
     * The app's statement (data.statement), read into reciver.
     */
    public static void getDeclared(LoadNetworkBack<BaseMessageReciver> back, BaseMessageReciver reciver) {
        lanmeLorApi.getDeclared()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(answer -> {
                    reciver.readFromJson(answer);
                    back.Suceess(reciver);
                }, back::Failure);
    }

    /**
     * Asks the circle whether the user (by its access token) follows the author.
     */
    public static void checkIsAttentioned(String spiderId, String accessToken, LoadNetworkBack<SpiderReceiver> back,
                                          SpiderReceiver receiver) {
        lanmeLorApi.checkIsAttentioned(spiderId, accessToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(answer -> {
                    receiver.readFromJson(answer);
                    back.Suceess(receiver);
                }, back::Failure);
    }

    /** A circle item's detail (an author's page); waits for the answer, read with Gson into type. */
    public static <T> T getLanmeLorDetail(String id, String accessToken, Class<T> type) {
        return read(lanmeLorApi.getLanmeLorDetail(id, accessToken), type);
    }

    /** The circle's access token of the app's user; waits for the answer. */
    public static <T> T getSpiderToken(String token, String userId, Class<T> type) {
        return read(lanmeLorApi.getSpiderToken(token, userId), type);
    }

    public static <T> T attention(String accessToken, String id, Class<T> type) {
        return read(lanmeLorApi.spiderAttention(accessToken, id, 1), type);
    }

    public static <T> T unAttention(String accessToken, String id, Class<T> type) {
        return read(lanmeLorApi.spiderAttention(accessToken, id, 0), type);
    }

    public static <T> T like(String accessToken, String id, Class<T> type) {
        return read(lanmeLorApi.spiderLike(accessToken, id, 1), type);
    }

    public static <T> T unLike(String accessToken, String id, Class<T> type) {
        return read(lanmeLorApi.spiderLike(accessToken, id, 0), type);
    }

    private static <T> T read(Observable<JSONObject> call, Class<T> type) {
        return new Gson().fromJson(call.blockingFirst().toString(), type);
    }

    /** A page of the authors that the user of accessToken follows, to callback on the main thread. */
    public static void guanzhuliebiao(int page, int pageSize, String accessToken, Callback.CommonCallback<GuanZhuModel> callback) {
        lanmeLorApi.getFollowedAuthors(page, pageSize, accessToken)
                .map(answer -> new Gson().fromJson(answer.toString(), GuanZhuModel.class))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    callback.onSuccess(model);
                    callback.onFinished();
                }, error -> {
                    callback.onError(error, false);
                    callback.onFinished();
                });
    }
}
