package com.fenralia.app.fbnavsk;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * The navigator of SecondNav's tabs: a page that has a cpt26Map entry turns the tabs white when
 * it is chosen (SecondNav itself turns them back for the other pages).
 */
public class SecondIndicatorNavigator extends CommonNavigator {

    private final boolean rectStyle;
    private final SecondNav secondNav;

    public SecondIndicatorNavigator(boolean rectStyle, SecondNav secondNav, Context context) {
        super(context);
        this.rectStyle = rectStyle;
        this.secondNav = secondNav;
    }

    public boolean isRectStyle() {
        return rectStyle;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        if (secondNav.getCpt26Map().get(position) != null) {
            secondNav.resetDefaultStyle(true);
        }
    }
}
