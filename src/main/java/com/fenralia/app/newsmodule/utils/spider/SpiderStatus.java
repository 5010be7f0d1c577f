package com.fenralia.app.newsmodule.utils.spider;

/**
 * Whether the user follows the author (the circle's user) id.
 */
public class SpiderStatus {
    private final String id;
    private final boolean status;

    public SpiderStatus(String id, boolean status) {
        this.id = id;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public boolean getStatus() {
        return status;
    }
}
