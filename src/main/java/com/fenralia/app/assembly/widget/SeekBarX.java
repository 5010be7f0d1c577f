/*
 * An AppCompat seek bar with the two usual constructors, for code and for layout XML; it adds no
 * behaviour.
 */
package com.fenralia.app.assembly.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * The app's seek bar.
 */
public class SeekBarX extends AppCompatSeekBar {

    public SeekBarX(Context context) {
        super(context);
    }

    public SeekBarX(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
