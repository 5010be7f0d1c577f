package com.fenralia.app.newsmodule.guanzhu;

import com.fenralia.app.model.adaptor.ILanmeLor2ListItemInfo;

/**
 * One author of the circle in a list: id, name, picture and whether the user follows them.
 */
public class PageRecords implements ILanmeLor2ListItemInfo {
    private String userId;
    private String userNickName;
    private String userImage;
    private boolean followed;

    public String getUserId() {
        return userId;
    }

    /** A follow goes to the author's own account. */
    @Override
    public String getSpiderId() {
        return userId;
    }

    @Override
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
