package com.fenralia.app.tiktok;

/**
 * One topic (a tag of the short videos) in a topic row, and whether it is the one chosen.
 */
public class TopicData {
    private String tag;
    private boolean selected;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
