package com.fenralia.app.newsmodule.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps that a search found (read by Gson): data.meta, and whether a next page follows.
 */
public class SearchAppResult {
    public boolean state;
    public Data data = new Data();

    public boolean haveMore() {
        return data != null && data.more;
    }

    public static class Data {
        private List<App> meta = new ArrayList<>();
        private boolean more;

        public List<App> getMeta() {
            return meta;
        }
    }

    /** One app: its name, icon and address. */
    public static class App {
        public String name;
        public String icon;
        public String url;
    }
}
