/*
 * Draws a translucent disc, a white arc around it for progress and a centred label. setProgress
 * may be called from any thread, because it redraws through postInvalidate.
 */
package com.fenralia.app.assembly.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.fenralia.app.reslib.R;

/**
 * The round skip button of the start ad: a ring that fills as progress goes from 0 to max, with
 * the word "skip" inside.
 */
public class RoundProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private int max = 100;
    private int progress;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public synchronized void setMax(int max) {
        this.max = max;
    }

    public synchronized void setProgress(int progress) {
        // Progress is clamped to the max as it stands at the time of the call, so with max 100 a
        // value of 130 is stored as 100.
        this.progress = Math.min(progress, max);
        postInvalidate();
    }

    public synchronized int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a sixteenth of the width, and the ring is inset by one stroke. For a 160
        // px square that gives a 10 px stroke, a radius of 80 and a ring from 10 to 150.
        float stroke = getWidth() / 16f;
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.WHITE);
        ring.set(getWidth() / 2f - radius + stroke, getHeight() / 2f - radius + stroke,
                getWidth() / 2f + radius - stroke, getHeight() / 2f + radius - stroke);
        // The arc starts at the top (-90°) and sweeps clockwise in proportion: progress 25 of 100
        // gives 90°.
        canvas.drawArc(ring, -90, 360f * progress / max, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(radius * 0.6f);
        paint.setTextAlign(Paint.Align.CENTER);
        // Moving the baseline down by half of ascent plus descent centres the glyphs vertically on
        // the view's middle.
        canvas.drawText(getContext().getString(R.string.skip), getWidth() / 2f,
                getHeight() / 2f - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
