/*
 * Pairs a LinearLayoutManager with a PagerSnapHelper and turns RecyclerView events into
 * OnViewPagerListener calls. onAttachedToWindow keeps the RecyclerView, attaches the snap helper
 * and registers this object for child attach and detach. Each scroll records its last step in
 * drift, so a detached child can be reported as left going forward or backward. When scrolling
 * goes idle, the snapped view is reported as selected.
 */
package com.torvarex.project.shanshipin.widget;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list that pages one whole item at a time, telling its OnViewPagerListener which page settled
 * and which one left.
 */
public class PagesnapLayoutManager extends LinearLayoutManager implements RecyclerView.OnChildAttachStateChangeListener {
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private OnViewPagerListener listener;
    private RecyclerView recyclerView;
    /**
     * Sign of the last scroll step on either axis; 0 or more is reported as isNext.
     */
    private int drift;

    public PagesnapLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
        snapHelper.attachToRecyclerView(view);
        // Removing before adding keeps a single registration if the manager is attached to a
        // window more than once.
        view.removeOnChildAttachStateChangeListener(this);
        view.addOnChildAttachStateChangeListener(this);
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE && listener != null) {
            View view = snapHelper.findSnapView(this);
            if (view != null) {
                int position = getPosition(view);
                // isBottom compares with the last index: with 10 items, position 9 is the bottom.
                listener.onPageSelected(position, position == getItemCount() - 1);
            }
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        drift = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        drift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        // Fires whenever the attached view is the only child, as with the first page.
        if (listener != null && getChildCount() == 1) {
            listener.onInitComplete();
        }
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
        if (listener != null && recyclerView != null) {
            listener.onPageRelease(drift >= 0, recyclerView.getChildAdapterPosition(view));
        }
    }
}
