package com.fenralia.app.fbnavsk

import android.view.View
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.view.XSmartRefreshLayout
import com.fenralia.app.nav2.fragment.HqyNavFragment

/**
 * The home that hides its bars while a page's second floor is open.
 */
var floorPullListener: AppStyle21SecondFloorPullListener? = null
    private set

fun setFloorPullListener(listener: AppStyle21SecondFloorPullListener) {
    floorPullListener = listener
}

/**
 * Starts the page's content below the bars of the bottom tab's page it stands in: the status bar,
 * the top bar and, in a SecondNav, its tab row.
 */
fun HqyNavFragment.navPaddingTopMatch() {
    val host = parentFragment as? HqyNavFragment ?: this
    var top = 0
    if (host.showToolBar) {
        top = ViewUtils.getStatusBarHeight(resources) + host.toolbarLayoutHeight
    }
    if (host is SecondNav) {
        top += host.getTableLayoutHeight()
    }
    contentView?.let { it.setPadding(it.paddingLeft, top, it.paddingRight, it.paddingBottom) }
}

/**
 * A chosen page's second floor: its content below the bars, and the home's bars hide once a pull
 * passes the page's header (the refresh layout's whenHideNavHeight).
 */
fun HqyNavFragment.initFStyle(refreshLayout: XSmartRefreshLayout?, headerView: View?) {
    navPaddingTopMatch()
    refreshLayout?.whenHideNavHeight = headerView?.height ?: 0
}
