/*
 * Applies theme_deep_red when the activity's manifest entry has no theme, meaning the theme
 * resource id is zero or less.
 */
package com.fenralia.app.model.activity

import android.app.Activity
import android.content.ComponentName
import android.content.pm.PackageManager

import com.fenralia.app.reslib.R

/**
 * 拦截无主题配置
 * cms 配置无主题时默认使用深红主题
 */
fun Activity.setThemeExt(){
    if(this.packageManager.getActivityInfo(ComponentName(this, this::class.java.name), PackageManager.GET_ACTIVITIES).theme <= 0)
        setTheme(R.style.theme_deep_red)
}
