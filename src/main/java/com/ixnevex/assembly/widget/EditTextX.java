/*
 * An EditText with only the XML-inflation constructor, so it is built from a layout.
 */
package com.ixnevex.assembly.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The app's text field.
 */
public class EditTextX extends EditText {

    public EditTextX(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
