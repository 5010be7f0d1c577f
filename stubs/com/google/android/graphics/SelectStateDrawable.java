package com.google.android.graphics;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Stand-in for SelectStateDrawable (package com.google.android.graphics, in no library that
 * Maven Central serves): the normal drawable, and the selected one tinted with the colour while
 * its view is selected.
 */
public class SelectStateDrawable extends StateListDrawable {

    public SelectStateDrawable(Drawable normal, Drawable selected, int color) {
        Drawable tinted = selected.mutate();
        tinted.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        addState(new int[]{android.R.attr.state_selected}, tinted);
        addState(new int[]{}, normal);
    }
}
