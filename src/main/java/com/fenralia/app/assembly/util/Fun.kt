package com.fenralia.app.assembly.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.widget.ImageView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions

/**
 * Shows the text briefly.
 */
fun toast(context: Context, text: String) {
    Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
}

/**
 * Shows the text briefly.
 */
@JvmName("toastOn")
fun Context.toast(text: String) {
    toast(this, text)
}

private var lastAllowedClick = Long.MIN_VALUE / 2

/**
 * True for a tap that may go on: false for one within a second of the last that went on.
 */
fun isFastClick(): Boolean {
    val now = SystemClock.uptimeMillis()
    if (now - lastAllowedClick in 0 until 1000) return false
    lastAllowedClick = now
    return true
}

/**
 * Loads the url into the view, showing the placeholder until it comes and when it fails.
 */
@JvmOverloads
fun load(view: ImageView?, url: String?, placeholder: Drawable? = null) {
    view ?: return
    Glide.with(view).load(url).placeholder(placeholder).error(placeholder).into(view)
}

/**
 * Loads the url into the view with corners of radius px (0 for none), telling the listener how
 * it went.
 */
@Suppress("UNCHECKED_CAST")
fun loadSrc(view: ImageView, url: String?, radius: Int, placeholder: Drawable?, listener: RequestListener<out Drawable?>?) {
    var request = Glide.with(view).load(url).placeholder(placeholder).error(placeholder)
        .listener(listener as RequestListener<Drawable>?)
    if (radius > 0) {
        request = request.transform(RoundedCorners(radius))
    }
    request.into(view)
}

/**
 * Loads the url into the view cut to a circle, telling the listener how it went.
 */
@JvmOverloads
@Suppress("UNCHECKED_CAST")
fun ImageView.loadRound(url: String?, placeholder: Drawable?, listener: RequestListener<out Drawable?>? = null) {
    Glide.with(this).load(url).placeholder(placeholder).error(placeholder).circleCrop()
        .listener(listener as RequestListener<Drawable>?).into(this)
}

/**
 * Fetches the picture at the url with the options, with no view: the listener gets it.
 */
fun otherLoad(context: Context, url: String?, options: RequestOptions, placeholder: Drawable?, listener: RequestListener<Drawable?>) {
    Glide.with(context).load(url).apply(options).placeholder(placeholder)
        .listener(listener as RequestListener<Drawable>).preload()
}

/**
 * The bitmap cut to the oval that fits it; null for null.
 */
fun getOvalBitmap(bitmap: Bitmap?): Bitmap? {
    bitmap ?: return null
    val out = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(out)
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    canvas.drawOval(RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat()), paint)
    paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    canvas.drawBitmap(bitmap, 0f, 0f, paint)
    return out
}
