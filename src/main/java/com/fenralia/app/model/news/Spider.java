/*
 * Holds an article author's id, avatar, name and home-page link. They are read from JSON by parse
 * and carried between screens as a Parcelable, whose reads and writes go field by field in one
 * fixed order.
 */
package com.fenralia.app.model.news;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * The author (a "spider" account of the circle) of an article.
 */
public class Spider implements Parcelable {

    /**
     * Empty strings by default, so a Spider made with the plain constructor gives "" rather than
     * null from its getters.
     */
    private String userId = "";
    private String userImage = "";
    private String userName = "";
    private String personHomePageUrl = "";

    public static Spider parse(JSONObject json) {
        Spider spider = new Spider();
        // optString gives "" when the key is missing.
        spider.userId = json.optString("userId");
        spider.userImage = json.optString("userImage");
        spider.userName = json.optString("userName");
        spider.personHomePageUrl = json.optString("personHomePageUrl");
        return spider;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getUserName() {
        return userName;
    }

    public String getPersonHomePageUrl() {
        return personHomePageUrl;
    }

    public Spider() {
    }

    /**
     * Reads in the same order that writeToParcel writes; a field added or moved must change both.
     */
    protected Spider(Parcel in) {
        userId = in.readString();
        userImage = in.readString();
        userName = in.readString();
        personHomePageUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(userImage);
        dest.writeString(userName);
        dest.writeString(personHomePageUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds a Spider from a parcel through the protected constructor.
     */
    public static final Creator<Spider> CREATOR = new Creator<Spider>() {
        @Override
        public Spider createFromParcel(Parcel in) {
            return new Spider(in);
        }

        @Override
        public Spider[] newArray(int size) {
            return new Spider[size];
        }
    };
}
