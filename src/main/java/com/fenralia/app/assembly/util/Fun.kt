package com.fenralia.app.assembly.util

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * Loads the url into the view, showing the placeholder until it comes and when it fails.
 */
fun load(view: ImageView?, url: String?, placeholder: Drawable?) {
    view ?: return
    Glide.with(view).load(url).placeholder(placeholder).error(placeholder).into(view)
}
