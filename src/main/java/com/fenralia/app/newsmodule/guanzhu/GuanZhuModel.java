package com.fenralia.app.newsmodule.guanzhu;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer of the guess-you-like authors: {"data": {"pageRecords": [...]}}, read with Gson.
 */
public class GuanZhuModel {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<PageRecords> pageRecords = new ArrayList<>();

        public List<PageRecords> getPageRecords() {
            return pageRecords;
        }
    }
}
