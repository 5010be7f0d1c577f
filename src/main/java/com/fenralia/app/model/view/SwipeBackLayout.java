package com.fenralia.app.model.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds an activity's content and lets a finger drawn in from the screen's edge (the left one,
 * TouchOutMode 1; the right one, 2) push the content aside: let go past a third of the width, the
 * activity finishes, else the content goes back.
 */
public class SwipeBackLayout extends FrameLayout {

    /** The edge a swipe starts from: 1 the left, 2 the right. */
    public int TouchOutMode = 1;

    private Activity activity;
    private View content;
    private final int touchSlop;
    private final int edge;
    private float downX;
    private boolean fromEdge;
    private boolean dragging;

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        edge = (int) (24 * context.getResources().getDisplayMetrics().density);
    }

    /** Takes the activity's content into this layout, in its place in the window. */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content);
        decor.addView(this);
    }

    /** The activity is let go. */
    public void dispose() {
        activity = null;
    }

    /** How far the finger has come from the edge, towards the other side. */
    private float offset(MotionEvent event) {
        float dx = event.getX() - downX;
        return TouchOutMode == 2 ? -dx : dx;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                fromEdge = TouchOutMode == 2 ? downX >= getWidth() - edge : downX <= edge;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                dragging = fromEdge && offset(event) > touchSlop;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!fromEdge || content == null) {
            return super.onTouchEvent(event);
        }
        float moved = Math.max(0, offset(event));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationX(TouchOutMode == 2 ? -moved : moved);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                content.setTranslationX(0);
                if (event.getActionMasked() == MotionEvent.ACTION_UP && moved > getWidth() / 3f && activity != null) {
                    activity.finish();
                }
                dragging = false;
                break;
        }
        return true;
    }
}
