/*
 * Horizontal PagesnapLayoutManager for the live players that refuses horizontal scrolling, so
 * Component29Holder changes pages by position, not by drags.
 */
package com.torvarex.project.shanshipin.listadpter

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager

import com.torvarex.project.shanshipin.widget.PagesnapLayoutManager

class LiveLayoutManager(context: Context?) :
    PagesnapLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
    override fun canScrollHorizontally(): Boolean {
        return false
    }
}
