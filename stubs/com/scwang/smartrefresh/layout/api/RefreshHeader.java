package com.scwang.smartrefresh.layout.api;

/**
 * Stands in for SmartRefreshLayout 1.x's RefreshHeader (not served): the view above the content
 * that shows the pull.
 */
public interface RefreshHeader {
}
