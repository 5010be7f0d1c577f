/*
 * A Button whose background is a StateListDrawable built from two public drawables: pressDrawable
 * for the pressed state, normalDrawable for every other state. Set the fields, then call
 * updateEffDrawable or setTint to apply them.
 */
package com.ixnevex.assembly.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.fenralia.app.assembly.util.Utility;

/**
 * A button with a drawable for its normal and its pressed state, each tintable.
 */
public class EffButton extends Button {

    public Drawable normalDrawable;
    public Drawable pressDrawable;

    public EffButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The two drawables as the button's background. */
    public void updateEffDrawable() {
        StateListDrawable states = new StateListDrawable();
        // A StateListDrawable uses the first state that matches and the empty set matches all, so
        // pressed must be added first.
        if (pressDrawable != null) states.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
        if (normalDrawable != null) states.addState(new int[]{}, normalDrawable);
        setBackground(states);
    }

    public void setTint(int normalColor, int pressColor) {
        // mutate keeps the tint off other users of the same drawable state.
        if (normalDrawable != null) normalDrawable = Utility.tintDrawable(normalColor, normalDrawable.mutate());
        if (pressDrawable != null) pressDrawable = Utility.tintDrawable(pressColor, pressDrawable.mutate());
        updateEffDrawable();
    }
}
