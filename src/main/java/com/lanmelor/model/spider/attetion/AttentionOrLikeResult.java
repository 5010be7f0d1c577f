package com.lanmelor.model.spider.attetion;

/**
 * The answer of a follow or like: {"state": ..., "error": {"hd_code": ..., "description": ...}},
 * read with Gson.
 */
public class AttentionOrLikeResult {
    private boolean state;
    private Error error;

    public boolean getState() {
        return state;
    }

    public Error getError() {
        return error;
    }

    public static class Error {
        private String description;

        public String getDescription() {
            return description;
        }
    }
}
