package com.utils.read;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The play mark in a row's title block, shown for items that can be listened to.
 */
public class ReadPlayView2 extends AppCompatImageView {
    public ReadPlayView2(Context context) {
        super(context);
    }

    public ReadPlayView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
