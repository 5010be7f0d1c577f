package com.fenralia.app.user.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * The signed-in user, kept in the shared preferences file "userinfo"; no user id means nobody
 * is signed in.
 */
public class UserInfo {

    private String userid;
    private String nickname;
    private String avatar;
    private String token;

    public static UserInfo getUserInfo(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        UserInfo info = new UserInfo();
        info.userid = prefs.getString("userid", "");
        info.nickname = prefs.getString("nickname", "");
        info.avatar = prefs.getString("avatar", "");
        info.token = prefs.getString("token", "");
        return info;
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(userid);
    }

    public static boolean isLogin(Context context) {
        return getUserInfo(context).isLogin();
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getToken() {
        return token;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }
}
