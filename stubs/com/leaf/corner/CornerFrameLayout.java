package com.leaf.corner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stands in for CornerFrameLayout (com.leaf.corner), not served: a FrameLayout whose children are
 * clipped to its rounded corners.
 */
public class CornerFrameLayout extends FrameLayout {

    private final float[] radii = new float[8];

    public CornerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The corners' radii: top left, top right, bottom right, bottom left. */
    public void setCornderRadius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        float[] given = {topLeft, topRight, bottomRight, bottomLeft};
        for (int i = 0; i < 4; i++) {
            radii[2 * i] = given[i];
            radii[2 * i + 1] = given[i];
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        Path clip = new Path();
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radii, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
