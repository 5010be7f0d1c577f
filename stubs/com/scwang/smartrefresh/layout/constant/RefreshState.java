package com.scwang.smartrefresh.layout.constant;

/**
 * Stands in for SmartRefreshLayout 1.x's RefreshState (not served): where a refresh layout is.
 */
public enum RefreshState {
    None, PullDownToRefresh, PullUpToLoad, Refreshing, Loading, RefreshFinish, LoadFinish,
    TwoLevelReleased, TwoLevel, TwoLevelFinish
}
