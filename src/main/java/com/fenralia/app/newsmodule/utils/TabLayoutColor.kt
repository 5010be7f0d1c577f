package com.fenralia.app.newsmodule.utils

import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.enums.Navigate

private fun parse(color: String?, fallback: Int): Int = try {
    Color.parseColor(color)
} catch (e: RuntimeException) {
    fallback
}

/**
 * The line under the chosen second-level tab: the navigate's line colour, else the app's main
 * colour.
 */
fun getIndicatorLineColor(context: Context, second: Navigate.SecondNavigate?): Int =
    parse(second?.line_color, AppFactoryGlobalConfig.getAppServerConfigInfo(context).mainColor)

/**
 * The second-level tabs' text colours: first the normal one, second the chosen one.
 */
fun getTabLayoutStateColor(context: Context, second: Navigate.SecondNavigate?): Pair<Int?, Int?> =
    Pair(
        parse(second?.font_color, ContextCompat.getColor(context, R.color.second_tab_text)),
        parse(second?.font_selected_color, AppFactoryGlobalConfig.getAppServerConfigInfo(context).mainColor)
    )

/** The space between two second-level tabs, in px. */
fun getTableIndicatorGap(context: Context, second: Navigate.SecondNavigate?): Int =
    context.resources.getDimensionPixelSize(R.dimen.second_tab_gap)

/** A second-level tab's text size, in px. */
fun getTableIndicatorTextSize(context: Context, second: Navigate.SecondNavigate?): Float =
    context.resources.getDimension(R.dimen.second_tab_text)

/** The chosen second-level tab's text size, in px. */
fun getTableIndicatorScaleTextSize(context: Context, second: Navigate.SecondNavigate?): Float =
    context.resources.getDimension(R.dimen.second_tab_text_chosen)
