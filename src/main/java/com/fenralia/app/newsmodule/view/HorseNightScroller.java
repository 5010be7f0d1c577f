package com.fenralia.app.newsmodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The window of the ticker: HorseNightView scrolls it a row at a time.
 */
public class HorseNightScroller extends ScrollView {
    public HorseNightScroller(Context context) {
        super(context);
    }

    public HorseNightScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
