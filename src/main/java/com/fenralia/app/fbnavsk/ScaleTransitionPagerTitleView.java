package com.fenralia.app.fbnavsk;

import android.content.Context;
import android.util.TypedValue;

/**
 * A second-level tab title whose text grows from the origin size to the scaled size as its page
 * comes in, and shrinks back as it goes.
 */
public class ScaleTransitionPagerTitleView extends ImageSimplePagerTitleView {

    private float originTextSize;
    private float scaleTextSize;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    /** Both in pixels. */
    public void setOriginTextSize(float originTextSize, float scaleTextSize) {
        this.originTextSize = originTextSize;
        this.scaleTextSize = scaleTextSize;
        setTextSize(TypedValue.COMPLEX_UNIT_PX, originTextSize);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        if (originTextSize > 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, originTextSize + (scaleTextSize - originTextSize) * enterPercent);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        if (originTextSize > 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTextSize + (originTextSize - scaleTextSize) * leavePercent);
        }
    }
}
