/*
 * Holds an author page's detail as Gson reads it: a success flag and a nested Data with the
 * author's id, nickname, picture, intro, follow and like flags, and like count. The fields are
 * filled by Gson from JSON keys of the same names; the class only exposes them through getters.
 */
package com.lanmelor.model.itemdetail;

/**
 * The detail of a circle item (an author's page): {"state": ..., "data": {...}}, read with Gson.
 */
public class LanmeLorItemDetail {
    private boolean state;
    private Data data;

    public boolean getState() {
        // A true state with a missing data object still counts as a failure, so a caller that sees
        // true here gets non-null data from getData.
        return state && data != null;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String id;
        private String userNickName;
        private String userImage;
        private String intro;
        private boolean isAttention;
        private boolean isLike;
        private int likeCount;

        public String getId() {
            return id;
        }

        public String getUserNickName() {
            return userNickName;
        }

        public String getUserImage() {
            return userImage;
        }

        public String getIntro() {
            return intro;
        }

        public boolean isAttention() {
            return isAttention;
        }

        public boolean isLike() {
            return isLike;
        }

        public int getLikeCount() {
            return likeCount;
        }
    }
}
