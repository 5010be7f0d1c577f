package com.lanmelor.model.attentionlist;

/**
 * A circle account the user follows: id, name and picture.
 */
public class PublicNumber {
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
}
