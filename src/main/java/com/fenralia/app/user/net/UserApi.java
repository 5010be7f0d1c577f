/*
 * Retrofit declarations of the user calls, each giving an RxJava Observable of the raw JSON
 * answer, so callers read state, data and message themselves.
 */
package com.fenralia.app.user.net;

import org.json.JSONObject;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The server's user endpoints; every answer is {"state": ..., "data": ..., "message": ...}.
 */
public interface UserApi {

    @GET("api/user/im_sign")
    Observable<JSONObject> imSign(@Query("user_chat_id") String userChatId);

    /**
     * Form-encoded: the three fields go in the POST body as key=value pairs, not in the URL.
     */
    @FormUrlEncoded
    @POST("api/user/login")
    Observable<JSONObject> login(@Field("mobile") String mobile, @Field("type") String type, @Field("code") String code);

    @FormUrlEncoded
    @POST("api/user/refresh")
    Observable<JSONObject> refresh(@Field("token") String token, @Field("userid") String userid, @Field("platform") String platform);
}
