/*
 * Builds the title of an item and, for a paid item, puts a label in front of it. The label is
 * drawn into a bitmap as a red rounded pill and shown through an image span. The TextView overload
 * converts its size and label and sets the result as the view's text.
 */
@file:JvmName("PayTipsUtilsKt")

package com.fenralia.app.model.news

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.widget.TextView

/**
 * The title of an item, led by the label for a paid one ("isPay" 1): white text of size px on a
 * red pill of radius px.
 */
fun payTips(item: ArticleItem, context: Context, label: String, size: Float, radius: Int): CharSequence {
    val title = item.title ?: ""
    if (item.orginDataObject?.optInt("isPay") != 1) return title
    val paint = android.text.TextPaint().apply { textSize = size; color = Color.WHITE }
    // The pill is as wide as the label plus one radius on each side: a label measuring 40 px with
    // radius 8 gives a pill 56 px wide.
    val width = paint.measureText(label).toInt() + radius * 2
    val height = (size * 1.4f).toInt()
    val bitmap = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888)
    val canvas = android.graphics.Canvas(bitmap)
    GradientDrawable().apply { setColor(Color.RED); cornerRadius = radius.toFloat(); setBounds(0, 0, width, height) }.draw(canvas)
    // The label starts one radius in. Its baseline is moved by the mean of ascent and descent, so
    // the text sits centred in the pill's height.
    canvas.drawText(label, radius.toFloat(), height / 2f - (paint.descent() + paint.ascent()) / 2, paint)
    // The image replaces the first of the two spaces, and the second keeps a gap before the title.
    val text = SpannableStringBuilder("  ").append(title)
    text.setSpan(ImageSpan(context, bitmap), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return text
}

fun payTips(textView: TextView, label: CharSequence, item: ArticleItem, size: Int, radius: Int) {
    textView.text = payTips(item, textView.context, label.toString(), size.toFloat(), radius)
}
