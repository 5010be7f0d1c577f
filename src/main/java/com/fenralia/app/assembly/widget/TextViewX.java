/*
 * A plain AppCompat text view that can be built only from layout XML.
 */
package com.fenralia.app.assembly.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TextViewX extends AppCompatTextView {

    public TextViewX(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
