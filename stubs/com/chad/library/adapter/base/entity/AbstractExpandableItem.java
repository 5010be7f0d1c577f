package com.chad.library.adapter.base.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper's expandable item: its sub items and whether they
 * are shown.
 */
public abstract class AbstractExpandableItem<T> {
    protected boolean mExpandable;
    protected List<T> mSubItems = new ArrayList<>();

    public boolean isExpanded() {
        return mExpandable;
    }

    public void setExpanded(boolean expanded) {
        mExpandable = expanded;
    }

    public List<T> getSubItems() {
        return mSubItems;
    }

    /** The sub item at index, or null. */
    public T getSubItem(int index) {
        return index >= 0 && index < mSubItems.size() ? mSubItems.get(index) : null;
    }
}
