/*
 * A text view used as a count badge. setTargetView wraps the target in a new FrameLayout that
 * takes the target's place in its parent, then adds the badge on top of it. The badge sits at the
 * container's top end corner because of the layout params set in the constructor.
 */
package com.fenralia.app.newsmodule.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A small count shown over the top right corner of another view (setTargetView puts both in
 * container).
 */
public class BadgeView extends AppCompatTextView {

    public FrameLayout container;

    public BadgeView(Context context) {
        super(context);
        setTextSize(10);
        setGravity(Gravity.CENTER);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
    }

    public void setBadgeCount(int count) {
        setText(String.valueOf(count));
    }

    public void setTargetView(View target) {
        // The target must already have a parent, or this cast and the calls after it fail.
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        // The target's old layout params go to the container, so the pair takes the target's slot
        // and size rules; for example, a target at index 2 becomes a container at index 2.
        ViewGroup.LayoutParams params = target.getLayoutParams();
        parent.removeView(target);
        container = new FrameLayout(getContext());
        container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Added after the target so it is drawn above it.
        container.addView(this);
        parent.addView(container, index, params);
    }
}
