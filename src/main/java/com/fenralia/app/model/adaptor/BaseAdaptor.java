/*
 * Holds the caller's list itself, not a copy, so changes made to it show once the adapter is
 * notified. A null list reads as zero rows.
 */
package com.fenralia.app.model.adaptor;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list view's adaptor over its content list (none until set).
 */
public abstract class BaseAdaptor<T> extends BaseAdapter {

    protected final Context mContext;
    protected List<T> listContentData;

    public BaseAdaptor(Context context) {
        mContext = context;
    }

    public List<T> getListContentData() {
        return listContentData;
    }

    public void setListContentData(List<T> listContentData) {
        this.listContentData = listContentData;
    }

    @Override
    public int getCount() {
        return listContentData == null ? 0 : listContentData.size();
    }

    @Override
    public T getItem(int position) {
        // Expects a set list and a position below getCount().
        return listContentData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is its position, so ids follow the rows, not the items.
        return position;
    }
}
