package com.scwang.smartrefresh.layout.listener;

/** Part of the SmartRefreshLayout 1.x stand-in: both listeners in one. */
public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
