package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Stands in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout, not served): lays out its
 * content child over its whole area; a pull down at the content's top starts a refresh and a
 * pull up at its end a load, each calling its listener until finishRefresh / finishLoadMore.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private boolean enableRefresh = true;
    private boolean enableLoadMore;
    private boolean noMoreData;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private RefreshState state = RefreshState.None;
    private float downY;
    private final int touchSlop;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, 0, r - l, b - t);
        }
    }

    /**
     * Every child is laid over the whole area and only the first is treated as content, unlike
     * SmartRefreshLayout, which places RefreshHeader and footer children above and below it.
     */
    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            return false;
        }
        if (event.getActionMasked() != MotionEvent.ACTION_MOVE || state != RefreshState.None) {
            return false;
        }
        float dy = event.getY() - downY;
        View content = content();
        if (dy > touchSlop && enableRefresh && (content == null || !content.canScrollVertically(-1))) {
            state = RefreshState.PullDownToRefresh;
            return true;
        }
        if (dy < -touchSlop && enableLoadMore && !noMoreData && (content == null || !content.canScrollVertically(1))) {
            state = RefreshState.PullUpToLoad;
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP) {
            if (state == RefreshState.PullDownToRefresh) {
                autoRefresh();
            } else if (state == RefreshState.PullUpToLoad) {
                autoLoadMore();
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            state = RefreshState.None;
        }
        return state != RefreshState.None || super.onTouchEvent(event);
    }

    /** Starts a refresh as a pull would. */
    public boolean autoRefresh() {
        if (!enableRefresh) {
            state = RefreshState.None;
            return false;
        }
        state = RefreshState.Refreshing;
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
        return true;
    }

    /** Starts a refresh after the delay (ms). */
    public boolean autoRefresh(int delayed) {
        if (!enableRefresh) {
            return false;
        }
        postDelayed(this::autoRefresh, delayed);
        return true;
    }

    /** The spinner: back at 0 the header is closed and a refresh or load left running ends. */
    public RefreshKernel getRefreshKernel() {
        return new RefreshKernel() {
            @Override
            public RefreshKernel moveSpinner(int spinner, boolean isDragging) {
                // Only the state is reset here, and no spinner or header moves, unlike
                // SmartRefreshLayout's kernel, which moves the header to the given offset.
                if (spinner == 0 && !isDragging) {
                    state = RefreshState.None;
                }
                return this;
            }
        };
    }

    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        setOnLoadMoreListener(listener);
        return this;
    }

    /** Starts a load as a pull at the end would. */
    public boolean autoLoadMore() {
        if (!enableLoadMore || noMoreData) {
            state = RefreshState.None;
            return false;
        }
        state = RefreshState.Loading;
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
        return true;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        if (listener != null) {
            enableLoadMore = true;
        }
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (state == RefreshState.Refreshing) {
            state = RefreshState.None;
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (state == RefreshState.Loading) {
            state = RefreshState.None;
        }
        return this;
    }

    /** Ends the refresh; success tells whether it got its data (no header shows it here). */
    public RefreshLayout finishRefresh(boolean success) {
        return finishRefresh();
    }

    /** Ends the load; success tells whether it got its data (no footer shows it here). */
    public RefreshLayout finishLoadMore(boolean success) {
        return finishLoadMore();
    }

    /** Ends the load, and asks no more. */
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        return setNoMoreData(true);
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        return this;
    }

    @Override
    public RefreshState getState() {
        return state;
    }
}
