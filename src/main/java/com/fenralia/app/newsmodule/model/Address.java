package com.fenralia.app.newsmodule.model;

/**
 * One address of a video: its title (the definition) and url.
 */
public class Address {
    private final String title;
    private final String url;

    public Address(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
