/*
 * Declares the server's HTTP endpoints for Retrofit, which builds the implementation: each
 * method's annotation gives the verb and relative path, @Query and @QueryMap parameters go into
 * the URL, and @FormUrlEncoded methods send @Field and @FieldMap values as a form body. Every
 * method but publishSmallVideo returns an RxJava Observable, which sends nothing until it is
 * subscribed, so callers choose threads with subscribeOn and observeOn, as StatisticUtil and
 * WeatherView do. publishSmallVideo returns a Retrofit Call, which must be executed or enqueued
 * instead.
 */
package com.fenralia.app.reslib.util;

import org.json.JSONObject;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The server's endpoints, as DataInvokeUtil.getLanmeLorApi() serves them; every answer is
 * {"state": true|false, "data": ..., "message": ...}.
 */
public interface LanmeLorApi {

    /**
     * Takes no parameters, so the request is the bare path appended to the base URL.
     */
    @GET("api/app/config")
    Observable<JSONObject> getAppConfig();

    /**
     * page and pageSize are primitive ints and are always sent, e.g. catid=7&page=2&pagesize=20; a
     * null catalogId is left out of the query.
     */
    @GET("api/article/list")
    Observable<JSONObject> getArticleList(@Query("catid") String catalogId, @Query("page") int page, @Query("pagesize") int pageSize);

    /**
     * Each entry becomes one query parameter holding its value's string form; Retrofit rejects a
     * null key or value with an IllegalArgumentException.
     */
    @GET("api/article/tag")
    Observable<JSONObject> classificationSearch(@QueryMap Map<String, Object> params);

    /** page null: all of the item's comments; else that page, with "more" beside "data". */
    @GET("api/comment/list")
    Observable<JSONObject> getCommentList(@Query("id") String id, @Query("page") Integer page);

    @GET("api/catalog/children")
    Observable<JSONObject> getChildNavigate(@Query("id") String catalogId);

    @GET("api/navigate/tags")
    Observable<JSONObject> getNavigateTag();

    @GET("api/ad/start")
    Observable<JSONObject> getStartAd();

    @GET("api/search/hot")
    Observable<JSONObject> getSearchHot(@Query("type") int type);

    /**
     * The token travels in the URL query here, while addIntegral sends only userid and type as
     * form fields.
     */
    @GET("api/member/integral")
    Observable<JSONObject> getMemberIntegral(@Query("token") String token, @Query("userid") String userid, @Query("type") int type);

    /** A live channel's programmes by day, from start to end (yyyy-MM-dd). */
    @GET("api/live/program")
    Observable<JSONObject> getProgramList(@Query("vid") String vid, @Query("start") String start, @Query("end") String end);

    @GET("api/weather")
    Observable<JSONObject> getWeather();

    /**
     * A null catid or userId is dropped from the query, so the server sees only the parameters
     * that were given.
     */
    @GET("api/article/detail")
    Observable<JSONObject> getArticleById(@Query("id") String id, @Query("catid") String catid, @Query("userid") String userId);

    @GET("api/article/relative")
    Observable<JSONObject> getRelativeVideoList(@Query("id") String id);

    /**
     * read and share are sent as integers in the form body beside the article id.
     */
    @FormUrlEncoded
    @POST("api/article/read")
    Observable<JSONObject> readStatistics(@Field("id") String id, @Field("read") int read, @Field("share") int share);

    @FormUrlEncoded
    @POST("api/article/like")
    Observable<JSONObject> addLike(@Field("id") String id, @Field("userid") String userId, @Field("support") int support);

    @GET("api/article/like/status")
    Observable<JSONObject> getLikeStatus(@Query("id") String id, @Query("userid") String userId);

    /**
     * Map keys become form field names as given; a null key or value makes Retrofit throw before
     * the request goes out.
     */
    @FormUrlEncoded
    @POST("api/comment/add")
    Observable<JSONObject> publishComment(@FieldMap Map<String, String> comment);

    /**
     * StatisticUtil passes its whole click buffer here as one JSON array string, and on failure
     * keeps those clicks for its next send.
     */
    @FormUrlEncoded
    @POST("api/statistic/click")
    Observable<JSONObject> addClicks(@Field("clicks") String clicks);

    @FormUrlEncoded
    @POST("api/user/behavior")
    Observable<JSONObject> addUserBehavior(@FieldMap Map<String, String> event);

    @FormUrlEncoded
    @POST("api/user/integral")
    Observable<JSONObject> addIntegral(@Field("userid") String userId, @Field("type") int type);

    @FormUrlEncoded
    @POST("api/spider/auth")
    Observable<JSONObject> spiderAuth(@Field("token") String token, @Field("userid") String userId);

    @FormUrlEncoded
    @POST("api/spider/attention")
    Observable<JSONObject> spiderAttention(@Field("access_token") String accessToken, @Field("id") String spiderId, @Field("follow") int follow);

    @GET("api/spider/check")
    Observable<JSONObject> checkIsAttentioned(@Query("id") String spiderId, @Query("access_token") String accessToken);

    /**
     * Sends five query parameters; Retrofit URL-encodes keyword, so spaces and non-ASCII text
     * reach the server unchanged.
     */
    @GET("api/search/news")
    Observable<JSONObject> searchNews(@Query("keyword") String keyword, @Query("page") int page, @Query("pagesize") int pageSize,
                                      @Query("catid") String catalogId, @Query("type") int type);

    @GET("api/search/app")
    Observable<JSONObject> searchApp(@Query("keyword") String keyword, @Query("page") int page, @Query("pagesize") int pageSize);

    @GET("api/app/declared")
    Observable<JSONObject> getDeclared();

    @GET("api/app/privacy")
    Observable<JSONObject> getPrivacyPolicy();

    @GET("api/app/logout_notes")
    Observable<JSONObject> getLogoutIllustrate();

    @FormUrlEncoded
    @POST("api/user/captcha")
    Observable<JSONObject> getMobileCaptcha(@Field("mobile") String mobile);

    /**
     * Uses user_id where most endpoints use userid; field names must match the server's exactly.
     */
    @FormUrlEncoded
    @POST("api/user/cancel")
    Observable<JSONObject> logoutUser(@Field("user_id") String userId, @Field("code") String code);

    @FormUrlEncoded
    @POST("api/user/invite")
    Observable<JSONObject> invitationCode(@Field("token") String token, @Field("userid") String userId, @Field("code") String code);

    /**
     * The Base64 avatar goes in the form body, where the form encoding percent-encodes its plus,
     * slash and equals signs.
     */
    @FormUrlEncoded
    @POST("api/user/avatar")
    Observable<JSONObject> uploadUserHead(@Field("user_id") String userId, @Field("token") String token, @Field("version") String version,
                                          @Field("avatar") String avatarBase64);

    /**
     * Values are Objects sent in their string form, so the caller does not need to convert numbers
     * first.
     */
    @FormUrlEncoded
    @POST("api/user/modify")
    Observable<JSONObject> modifyUserInfo(@FieldMap Map<String, Object> fields);

    @FormUrlEncoded
    @POST("api/user/log")
    Observable<JSONObject> pushLogUserInfo(@FieldMap Map<String, Object> fields);

    @GET("api/spider/auth/types")
    Observable<JSONObject> getSpiderAuthType();

    /**
     * authorTypeId is camel-cased while userid is not; each name is sent exactly as annotated.
     */
    @FormUrlEncoded
    @POST("api/spider/auth/apply")
    Observable<JSONObject> applySpiderAuth(@Field("token") String token, @Field("userid") String userId,
                                           @Field("authorTypeId") String authorTypeId, @Field("name") String name);

    /**
     * Identifies the user by spider_userid, not userid.
     */
    @FormUrlEncoded
    @POST("api/spider/cer")
    Observable<JSONObject> cerSpider(@Field("spider_userid") String spiderUserId, @Field("nickname") String nickname);

    @FormUrlEncoded
    @POST("api/spider/token")
    Observable<JSONObject> getSpiderToken(@Field("token") String token, @Field("userid") String userId);

    /** A circle item's detail (an author's page), as the user of accessToken sees it. */
    @GET("api/spider/detail")
    Observable<JSONObject> getLanmeLorDetail(@Query("id") String id, @Query("access_token") String accessToken);

    /**
     * like is sent as an integer beside the access token and the item id.
     */
    @FormUrlEncoded
    @POST("api/spider/like")
    Observable<JSONObject> spiderLike(@Field("access_token") String accessToken, @Field("id") String id, @Field("like") int like);

    /** The contacts' departments under id (the top ones for none), for the user of that phone. */
    @GET("api/contacts/departments")
    Observable<JSONObject> getDepartments(@Query("id") String departmentId, @Query("mobile") String mobile);

    /**
     * A department's people by pages, for the user of that phone, as getDepartments takes it.
     */
    @GET("api/contacts/people")
    Observable<JSONObject> getDepartmentPeople(@Query("id") String departmentId, @Query("mobile") String mobile,
                                               @Query("page") int page, @Query("pagesize") int pageSize);

    @GET("api/contacts/search")
    Observable<JSONObject> searchDepartmentPeople(@Query("keyword") String keyword, @Query("mobile") String mobile);

    /** The authors that the user of accessToken follows, by pages. */
    @GET("api/spider/follows")
    Observable<JSONObject> getFollowedAuthors(@Query("page") int page, @Query("pagesize") int pageSize,
                                              @Query("access_token") String accessToken);

    /** A signed-in user's nickname and password set. */
    @FormUrlEncoded
    @POST("api/user/bind")
    Observable<JSONObject> changeUserInfo(@Field("nickname") String nickname, @Field("password") String password,
                                          @Field("token") String token, @Field("userid") String userId);

    /**
     * Takes a single query parameter, id; a null id is omitted, which leaves the bare path.
     */
    @GET("api/interact/ambush")
    Observable<JSONObject> getAmbushDetail(@Query("id") String id);

    /** The CMS's catalogs of a model (31: the short videos' topics). */
    @GET("api/cms/catalog")
    Observable<JSONObject> getCmsCatalogList(@Query("modelId") int modelId);

    /** A short video that the user publishes: its title, addresses, duration, topic and author. */
    @FormUrlEncoded
    @POST("api/ugc/publish")
    Call<JSONObject> publishSmallVideo(@FieldMap Map<String, String> video);
}
