package com.fenralia.app.fbnavsk;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * The pill behind the chosen tab of the pill-style second-level tabs: as wide as the tab.
 */
public class RectIndicator extends LinePagerIndicator {

    public RectIndicator(Context context) {
        super(context);
        setMode(MODE_MATCH_EDGE);
    }
}
