package com.fenralia.app.reslib.util

import android.widget.TextView
import com.fenralia.app.assembly.app.AppDoSomething

/**
 * Gives the text the app's font face.
 */
fun setTextViewFont(textView: TextView) {
    AppDoSomething.doSomething?.fontFace?.let { textView.typeface = it }
}
