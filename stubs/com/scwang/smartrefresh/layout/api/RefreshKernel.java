package com.scwang.smartrefresh.layout.api;

/** Part of the SmartRefreshLayout 1.x stand-in: moves the header spinner. */
public interface RefreshKernel {
    RefreshKernel moveSpinner(int spinner, boolean isDragging);
}
