package com.fenralia.app.user.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user, kept in the "userinfo" preferences; nobody is signed in while userid is
 * empty.
 */
public class UserInfo {

    private static final String[] FIELDS = {"userid", "nickname", "avatar", "mobile", "username", "token",
            "cmsAccessToken", "platform", "redites", "user_chat_id", "intro", "birthday", "spider_user_type",
            "spider_userid", "access_token"};
    private static final String[] NUMBERS = {"sex", "type", "status"};

    private String userid = "";
    private String nickname = "";
    private String avatar = "";
    public String mobile = "";
    private String username = "";
    private String token = "";
    private String cmsAccessToken = "";
    private String platform = "";
    private String redites = "";
    private String user_chat_id = "";
    private String intro = "";
    private String birthday = "";
    private String spider_user_type = "";
    private String spider_userid = "";
    private String access_token = "";
    /** The user as saved, a JSON object whose "originData" is the server's user as it answered. */
    private String originData = "{}";
    /** 1 man, 2 woman, 0 not given. */
    private int sex;
    /** The certification: type 1 person, 2 organisation; status 2 in review, 3 refused, 4 passed. */
    private int type;
    private int status;

    public static UserInfo getUserInfo(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        UserInfo info = new UserInfo();
        info.userid = prefs.getString("userid", "");
        info.nickname = prefs.getString("nickname", "");
        info.avatar = prefs.getString("avatar", "");
        info.mobile = prefs.getString("mobile", "");
        info.username = prefs.getString("username", "");
        info.token = prefs.getString("token", "");
        info.cmsAccessToken = prefs.getString("cmsAccessToken", "");
        info.platform = prefs.getString("platform", "");
        info.redites = prefs.getString("redites", "");
        info.user_chat_id = prefs.getString("user_chat_id", "");
        info.intro = prefs.getString("intro", "");
        info.birthday = prefs.getString("birthday", "");
        info.spider_user_type = prefs.getString("spider_user_type", "");
        info.spider_userid = prefs.getString("spider_userid", "");
        info.access_token = prefs.getString("access_token", "");
        info.originData = prefs.getString("originData", "{}");
        info.sex = prefs.getInt("sex", 0);
        info.type = prefs.getInt("type", 0);
        info.status = prefs.getInt("status", 0);
        return info;
    }

    /** The user as saved (its JSON), for a caller that changes a field and saves it again. */
    public static String getUserInfo(Context context, Object asJson) {
        return getUserInfo(context).originData;
    }

    /** Keeps the user that the server answered a sign-in with. */
    public static void saveUserInfo(JSONObject user, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
        for (String field : FIELDS) {
            editor.putString(field, user.optString(field));
        }
        for (String field : NUMBERS) {
            editor.putInt(field, user.optInt(field));
        }
        String saved = user.toString();
        try {
            // the server's answer is kept inside the saved user, as a saved one already holds it
            if (!user.has("originData")) saved = new JSONObject(saved).put("originData", saved).toString();
        } catch (JSONException ignored) {
        }
        editor.putString("originData", saved);
        editor.commit();
    }

    public static boolean isLogin(Context context) {
        return getUserInfo(context).isLogin();
    }

    public static void loginOut(Context context) {
        context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit().clear().commit();
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(userid);
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }

    public String getCmsAccessToken() {
        return cmsAccessToken;
    }

    public String getPlatform() {
        return platform;
    }

    public String getRedites() {
        return redites;
    }

    public String getUser_chat_id() {
        return user_chat_id;
    }

    public String getIntro() {
        return intro;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getSpider_user_type() {
        return spider_user_type;
    }

    public String getSpider_userid() {
        return spider_userid;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getOriginData() {
        return originData;
    }

    public int getSex() {
        return sex;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }
}
