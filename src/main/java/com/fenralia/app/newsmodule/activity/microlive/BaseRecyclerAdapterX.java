package com.fenralia.app.newsmodule.activity.microlive;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list's adapter whose rows bind themselves in onBindViewHolder (after this one's, which tells
 * the ItemClickListener of taps).
 */
public abstract class BaseRecyclerAdapterX<T> extends BaseRecyclerAdapter<T> {

    public BaseRecyclerAdapterX(Context context) {
        super(context);
    }

    public Context getContext() {
        return mContext;
    }

    /** A row of the layout, laid out in the list. */
    protected View inflate(int layoutResId, ViewGroup parent) {
        return LayoutInflater.from(mContext).inflate(layoutResId, parent, false);
    }

    @Override
    protected void bind(RecyclerView.ViewHolder holder, T item) {
    }
}
