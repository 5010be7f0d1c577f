/*
 * Gravity centres the title row. The width is made full only when layout params already exist.
 * requestLayout makes both changes take effect.
 */
package com.fenralia.app

import android.view.Gravity
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * Centres the navigator's titles in its width.
 */
fun CommonNavigator.centerStyle() {
    titleContainer.gravity = Gravity.CENTER
    titleContainer.layoutParams?.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT
    titleContainer.requestLayout()
}
