package com.fenralia.app.newsmodule.model;

/**
 * One keyword searched before on this device.
 */
public class SearchHistoryItem {
    private final String data;

    public SearchHistoryItem(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
