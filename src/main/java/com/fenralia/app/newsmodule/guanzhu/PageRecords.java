package com.fenralia.app.newsmodule.guanzhu;

/**
 * One author of the circle in a list: id, name, picture and whether the user follows them.
 */
public class PageRecords {
    private String userId;
    private String userNickName;
    private String userImage;
    private boolean followed;

    public String getUserId() {
        return userId;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public String getUserImage() {
        return userImage;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }
}
