/*
 * Each trigger works as a latch: the flag is set before the listener is called and is cleared only
 * by stopRefresh or stopLoadMore. Until the page calls these, no second refresh or load-more is
 * reported. When no listener is set, nothing fires.
 */
package com.fenralia.app.assembly.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A list that refreshes and loads more; its page listens through IXListViewListener. A pull down
 * at the top refreshes, coming to the end loads more, each while enabled and not already running
 * (stopRefresh, stopLoadMore end them).
 */
public class XRefreashListView extends ListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private IXListViewListener listener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = true;
    private boolean refreshing;
    private boolean loading;
    private float downY;

    public XRefreashListView(Context context) {
        this(context, null);
    }

    public XRefreashListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // This fires once the last item is visible: first 15, visible 5, total 20 gives 20
                // ≥ 20. A total of 0 means an empty list, and the check keeps an empty list from
                // asking for more.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && pullLoadEnable
                        && !loading && listener != null) {
                    loading = true;
                    listener.onLoadMore();
                }
            }
        });
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    public void stopRefresh() {
        refreshing = false;
    }

    public void stopLoadMore() {
        loading = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The press position is recorded so that the release can measure the pull;
        // super.onTouchEvent still receives every event, so normal scrolling keeps working.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP && event.getY() - downY > getHeight() / 4f
                && !canScrollVertically(-1) && pullRefreshEnable && !refreshing && listener != null) {
            // This is reached only on a release more than a quarter of the height below the press,
            // with the list unable to scroll up. For a 1200 px list the pull must exceed 300 px.
            refreshing = true;
            listener.onRefresh();
        }
        return super.onTouchEvent(event);
    }
}
