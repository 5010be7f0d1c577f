package com.fenralia.app.fbnavsk;

import com.fenralia.app.view.XSmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * The home's part in a page's "second floor" pull: the page pulled past its refresh opens a
 * second floor, and the home hides or shows its bars with it.
 */
public interface AppStyle21SecondFloorPullListener {

    void startTwoLevel(XSmartRefreshLayout topLayerRefreshLayout);

    void onHeaderMove(XSmartRefreshLayout topLayerRefreshLayout, RefreshHeader header, boolean dragging,
                      float percent, int offset, int headerHeight, int maxDragHeight);
}
