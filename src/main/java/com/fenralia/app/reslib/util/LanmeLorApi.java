package com.fenralia.app.reslib.util;

import org.json.JSONObject;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The server's endpoints, as DataInvokeUtil.getLanmeLorApi() serves them; every answer is
 * {"state": true|false, "data": ..., "message": ...}.
 */
public interface LanmeLorApi {

    @GET("api/app/config")
    Observable<JSONObject> getAppConfig();

    @GET("api/catalog/children")
    Observable<JSONObject> getChildNavigate(@Query("id") String catalogId);

    @GET("api/navigate/tags")
    Observable<JSONObject> getNavigateTag();

    @GET("api/ad/start")
    Observable<JSONObject> getStartAd();

    @GET("api/search/hot")
    Observable<JSONObject> getSearchHot(@Query("type") int type);

    @GET("api/member/integral")
    Observable<JSONObject> getMemberIntegral(@Query("token") String token, @Query("userid") String userid, @Query("type") int type);

    @GET("api/weather")
    Observable<JSONObject> getWeather();
}
