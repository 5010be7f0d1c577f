/*
 * Builds a pressed-state picture from two drawables. Callers either set the public fields and then
 * call updateEffDrawable, or derive both drawables from the current picture with setTint, which
 * tints two copies and then calls it.
 */
package com.fenralia.app.assembly.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

/**
 * An image button that shows pressImg while pressed and normalImg otherwise.
 */
public class ImageButtonX extends AppCompatImageButton {

    public Drawable normalImg;
    public Drawable pressImg;

    public ImageButtonX(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateEffDrawable() {
        StateListDrawable states = new StateListDrawable();
        // Order matters: a StateListDrawable uses the first entry that matches, and the empty
        // state set matches every state, so the pressed entry must be added first.
        states.addState(new int[]{android.R.attr.state_pressed}, pressImg);
        states.addState(new int[]{}, normalImg);
        setImageDrawable(states);
    }

    /** Its picture tinted: the normal colour, the pressed one while pressed. */
    public void setTint(int normalColor, int pressColor) {
        if (getDrawable() == null) {
            return;
        }
        // Each copy comes from the constant state and is mutated, so the two tints stay apart and
        // don't change other drawables that share the resource.
        normalImg = com.fenralia.app.assembly.util.Utility.tintDrawable(normalColor, getDrawable().getConstantState().newDrawable().mutate());
        pressImg = com.fenralia.app.assembly.util.Utility.tintDrawable(pressColor, getDrawable().getConstantState().newDrawable().mutate());
        updateEffDrawable();
    }
}
