package com.fenralia.app.user.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * The signed-in user, kept in the "userinfo" preferences; nobody is signed in while userid is
 * empty.
 */
public class UserInfo {

    private static final String[] FIELDS = {"userid", "nickname", "avatar", "mobile", "username", "token",
            "cmsAccessToken", "platform", "redites", "user_chat_id"};

    private String userid = "";
    private String nickname = "";
    private String avatar = "";
    private String mobile = "";
    private String username = "";
    private String token = "";
    private String cmsAccessToken = "";
    private String platform = "";
    private String redites = "";
    private String user_chat_id = "";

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
        return info;
    }

    /** Keeps the user that the server answered a sign-in with. */
    public static void saveUserInfo(Context context, JSONObject user) {
        SharedPreferences.Editor editor = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
        for (String field : FIELDS) {
            editor.putString(field, user.optString(field));
        }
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
}
