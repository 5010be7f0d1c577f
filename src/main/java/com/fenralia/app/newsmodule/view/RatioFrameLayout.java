/*
 * Forces an exact height of width / ratio when the ratio is positive and finite and the width spec
 * is above zero; otherwise it measures as a plain FrameLayout.
 */
package com.fenralia.app.newsmodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame whose height follows its width by the ratio (width / height); 0 or less: as laid out.
 */
public class RatioFrameLayout extends FrameLayout {
    private float ratio;

    public RatioFrameLayout(Context context) {
        super(context);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        // A layout pass is requested so that a new ratio takes effect.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio > 0 && !Float.isInfinite(ratio) && MeasureSpec.getSize(widthMeasureSpec) > 0) {
            // For example, a width of 1080 and a ratio of 1.5 give a height of 720; the cast drops
            // any fraction.
            int height = (int) (MeasureSpec.getSize(widthMeasureSpec) / ratio);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
