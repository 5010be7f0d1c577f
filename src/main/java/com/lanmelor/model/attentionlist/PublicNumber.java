package com.lanmelor.model.attentionlist;

import com.fenralia.app.model.adaptor.ILanmeLor2ListItemInfo;

/**
 * A circle account the user follows: id, name and picture.
 */
public class PublicNumber implements ILanmeLor2ListItemInfo {
    private String userId;
    private String userName;
    private String userImage;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserImage() {
        return userImage;
    }

    /** A follow goes to the account itself. */
    @Override
    public String getSpiderId() {
        return userId;
    }

    @Override
    public String getUserNickName() {
        return userName;
    }
}
