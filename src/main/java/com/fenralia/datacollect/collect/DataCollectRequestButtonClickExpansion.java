package com.fenralia.datacollect.collect;

import com.hqy.android.analytics.HqyAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Button taps reported to the behaviour statistics.
 */
public class DataCollectRequestButtonClickExpansion {

    /** A follow (1) or unfollow (-1) of a media account by the signed-in user. */
    public static void operateMeidaAttention(String page, String mediaId, String mediaName, int attention, String userId, String userName) {
        Map<String, String> event = new HashMap<>();
        event.put("event", "media_attention");
        event.put("page", page);
        event.put("media_id", mediaId == null ? "" : mediaId);
        event.put("media_name", mediaName == null ? "" : mediaName);
        event.put("attention", String.valueOf(attention));
        event.put("userid", userId);
        event.put("username", userName);
        HqyAgent.onHaiHeEvent(null, event);
    }
}
