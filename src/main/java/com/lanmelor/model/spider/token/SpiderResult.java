package com.lanmelor.model.spider.token;

/**
 * The circle's access token of a user: {"state": ..., "data": {"meta": {"access_token": ...}}},
 * read with Gson.
 */
public class SpiderResult {
    private boolean state;
    private Data data;

    public boolean getState() {
        return state;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private Meta meta;

        public Meta getMeta() {
            return meta;
        }
    }

    public static class Meta {
        private String access_token;

        public String getAccess_token() {
            return access_token;
        }
    }
}
