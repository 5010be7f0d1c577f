package com.fenralia.datacollect.collect;

import android.os.SystemClock;

import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.hqy.android.analytics.HqyAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * The pages' stays, sent to the user-behaviour statistics (when the server wants them) as
 * HandleDataCollectActivity sends an item's stay: a page's whole stay, from its start event to its
 * close event, and each showing of a page, from its beat's register to its unregister, with what it
 * shows then.
 */
public class DataCollectRequest {

    private static final Map<String, Long> pageStarts = new HashMap<>();
    private static final Map<IPageBeatDataProvider, Long> showing = new HashMap<>();

    public static void onPageStartEvent(String page, Map<String, String> params) {
        pageStarts.put(page, SystemClock.elapsedRealtime());
    }

    /** Sends the stay since the page's start, once per start. */
    public static void onPageCloseEvent(String page, Map<String, String> params) {
        Long start = pageStarts.remove(page);
        if (start != null) {
            send(page, params, SystemClock.elapsedRealtime() - start);
        }
    }

    /** The page shows from now (again registering changes nothing). */
    public static void registerPageBeat(IPageBeatDataProvider page) {
        if (!showing.containsKey(page)) {
            showing.put(page, SystemClock.elapsedRealtime());
        }
    }

    /** The page shows no more: its stay is sent, once per register. */
    public static void unRegisterPageBeat(IPageBeatDataProvider page) {
        Long since = showing.remove(page);
        if (since != null) {
            send(page.getPageName(), page.getPageBeatData(), SystemClock.elapsedRealtime() - since);
        }
    }

    private static void send(String page, Map<String, String> params, long duration) {
        if (!AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.needUserBehavior) {
            return;
        }
        Map<String, String> event = new HashMap<>(params);
        event.put("page", page);
        event.put("act_type", "stay");
        event.put("duration", String.valueOf(duration));
        HqyAgent.onHaiHeEvent(null, event);
    }
}
