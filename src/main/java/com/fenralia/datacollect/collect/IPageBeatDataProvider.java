package com.fenralia.datacollect.collect;

import java.util.Map;

/** A page that beats while it shows: its name and what it shows at each beat. */
public interface IPageBeatDataProvider {
    Map<String, String> getPageBeatData();

    String getPageName();
}
