package com.fenralia.app.view;

import android.content.Context;
import android.util.AttributeSet;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * The row of second-level tabs; with needClip its tabs are cut at its edges (the pill style).
 */
public class XSecondContainer extends MagicIndicator {

    private boolean needClip;

    public XSecondContainer(Context context) {
        super(context);
    }

    public XSecondContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean getNeedClip() {
        return needClip;
    }

    public void setNeedClip(boolean needClip) {
        this.needClip = needClip;
        setClipChildren(needClip);
        setClipToPadding(needClip);
    }
}
