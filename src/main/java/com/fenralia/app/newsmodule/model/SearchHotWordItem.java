package com.fenralia.app.newsmodule.model;

/**
 * One hot search word.
 */
public class SearchHotWordItem {
    public String hotName;

    public String getHotName() {
        return hotName;
    }
}
