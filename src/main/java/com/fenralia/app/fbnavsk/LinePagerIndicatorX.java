package com.fenralia.app.fbnavsk;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * The line under the second-level tabs; it keeps where the pager stands, so that a colour change
 * can redraw it in place.
 */
public class LinePagerIndicatorX extends LinePagerIndicator {

    private float positionOffset;
    private int positionOffsetPixels;

    public LinePagerIndicatorX(Context context) {
        super(context);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.positionOffset = positionOffset;
        this.positionOffsetPixels = positionOffsetPixels;
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    public float getPositionOffset() {
        return positionOffset;
    }

    public int getPositionOffsetPixels() {
        return positionOffsetPixels;
    }
}
