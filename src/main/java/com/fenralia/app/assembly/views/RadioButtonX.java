package com.fenralia.app.assembly.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * A radio button whose text colour and drawable follow its checked state; drawableType 1 puts the
 * drawable at the left, any other at the top.
 */
public class RadioButtonX extends AppCompatRadioButton {

    public int checkedTextColor;
    public int uncheckedTextColor;
    public int drawableType;
    public Drawable checkedDrawable;
    public Drawable uncheckedDrawable;

    public RadioButtonX(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateEffDrawable() {
        setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_checked}, {}},
                new int[]{checkedTextColor, uncheckedTextColor}));
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_checked}, checkedDrawable);
        states.addState(new int[]{}, uncheckedDrawable);
        states.setBounds(0, 0, checkedDrawable.getIntrinsicWidth(), checkedDrawable.getIntrinsicHeight());
        if (drawableType == 1) {
            setCompoundDrawables(states, null, null, null);
        } else {
            setCompoundDrawables(null, states, null, null);
        }
    }

    /**
     * Tints the checked and the unchecked drawable; a colour of 0 leaves that one as it is.
     */
    public void setTint(int checkedColor, int uncheckedColor) {
        if (checkedColor != 0) {
            checkedDrawable = DrawableCompat.wrap(checkedDrawable).mutate();
            DrawableCompat.setTint(checkedDrawable, checkedColor);
        }
        if (uncheckedColor != 0) {
            uncheckedDrawable = DrawableCompat.wrap(uncheckedDrawable).mutate();
            DrawableCompat.setTint(uncheckedDrawable, uncheckedColor);
        }
        updateEffDrawable();
    }
}
