package com.fenralia.app.newsmodule.fragment.newslist

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

/**
 * The line between the rows of a timeline list: width px of the colour.
 */
fun generateDividerDrawable(context: Context, width: Int, color: Int): Drawable =
    GradientDrawable().apply {
        setColor(color)
        setSize(width, 1)
    }
