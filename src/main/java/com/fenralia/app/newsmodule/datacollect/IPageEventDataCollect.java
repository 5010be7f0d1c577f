package com.fenralia.app.newsmodule.datacollect;

/** A page that reports its stay (start and close) and beats while it shows. */
public interface IPageEventDataCollect {
    void collectPageStart();

    void collectPageDestroy();

    void collectPageBeat();

    void stopCollectPageBeat();
}
