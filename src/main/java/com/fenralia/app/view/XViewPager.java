package com.fenralia.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

/**
 * The pager of second-level pages: allowLeftRightTouch off stops swiping (pages change by their
 * tabs only).
 */
public class XViewPager extends ViewPager {

    private boolean allowLeftRightTouch = true;

    public XViewPager(Context context) {
        super(context);
    }

    public XViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean getAllowLeftRightTouch() {
        return allowLeftRightTouch;
    }

    public void setAllowLeftRightTouch(boolean allowLeftRightTouch) {
        this.allowLeftRightTouch = allowLeftRightTouch;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return allowLeftRightTouch && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return allowLeftRightTouch && super.onTouchEvent(ev);
    }

    /**
     * Shows the page that the adapter now holds at index in place of the old one.
     */
    public void updateItemFragment(int index, Fragment fragment) {
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }
}
