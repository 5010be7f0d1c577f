package com.fenralia.app.newsmodule.guanzhu;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer of the guess-you-like authors: {"data": {"pageRecords": [...]}}, read with Gson; the
 * followed authors' list says also "success" and "hasNextPage".
 */
public class GuanZhuModel {
    private boolean success;
    private Data data;

    public boolean getSuccess() {
        return success;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<PageRecords> pageRecords = new ArrayList<>();
        private boolean hasNextPage;

        public boolean getHasNextPage() {
            return hasNextPage;
        }

        public List<PageRecords> getPageRecords() {
            return pageRecords;
        }
    }
}
