package com.fenralia.app.newsmodule.utils

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener

/**
 * Loads the url into the view, cut to a circle when circle is set, with the placeholder until it
 * comes and when it fails, telling the listener how it went.
 */
fun ImageView.load(url: String?, circle: Boolean, placeholder: Drawable?, listener: RequestListener<Drawable>? = null) {
    var request = Glide.with(this).load(url).placeholder(placeholder).error(placeholder).listener(listener)
    if (circle) request = request.circleCrop()
    request.into(this)
}
