package com.fenralia.app.model.news;

import java.io.Serializable;

/**
 * Which of an item's numbers and labels a list shows (a component's show_switch, else GlobalSwitch).
 */
public class ShowSwitch implements Serializable {
    public boolean allowShowHitCount;
    public boolean allowShowInteractionCount;
    public boolean allowShowPublishDate;
    public boolean allowShowSource;
    public boolean allowShowComment;

    /** A flag is on only when its value is 1; null for null. */
    public static ShowSwitch parse(org.json.JSONObject json) {
        if (json == null) {
            return null;
        }
        ShowSwitch s = new ShowSwitch();
        s.allowShowHitCount = json.optInt("show_hit_count", 0) == 1;
        s.allowShowInteractionCount = json.optInt("show_interaction_count", 0) == 1;
        s.allowShowPublishDate = json.optInt("show_publish_date", 0) == 1;
        s.allowShowSource = json.optInt("show_source", 0) == 1;
        s.allowShowComment = json.optInt("show_comment", 0) == 1;
        return s;
    }
}
