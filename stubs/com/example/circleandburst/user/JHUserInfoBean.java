package com.example.circleandburst.user;

/**
 * Stands in for the circle-and-burst plug-in's user (not served).
 */
public class JHUserInfoBean {
    public String avatar;
    public String cmsAccessToken;
    public String mobile;
    public String nickname;
    public String platform;
    public String redites;
    public String token;
    public String userid;
    public String username;

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCmsAccessToken(String cmsAccessToken) {
        this.cmsAccessToken = cmsAccessToken;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setRedites(String redites) {
        this.redites = redites;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
