// Stand-in for EasyFloat's DisplayUtils (EasyFloat is not on Maven Central).
package com.lzf.easyfloat.utils

import android.content.Context

object DisplayUtils {

    fun dp2px(context: Context, value: Float): Int =
        (value * context.resources.displayMetrics.density + 0.5f).toInt()

    /** The status bar's height, 0 where the system names none. */
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
