/*
 * Moves its content up 1 px every STEP_MS ms through a runnable that reposts itself, jumping back
 * to the top once it cannot scroll further down. setScrolled starts or ends that chain.
 */
package com.fenralia.app.newsmodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A text window that scrolls its content up by itself while scrolled is on, back to the top at
 * its end.
 */
public class AutoScrollView extends ScrollView {

    private static final int STEP_MS = 50;
    private boolean scrolled;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            // With scrolled off the runnable returns without posting again, which ends the chain.
            if (!scrolled) {
                return;
            }
            if (canScrollVertically(1)) {
                scrollBy(0, 1);
            } else {
                scrollTo(0, 0);
            }
            postDelayed(this, STEP_MS);
        }
    };

    public AutoScrollView(Context context) {
        super(context);
    }

    public AutoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isScrolled() {
        return scrolled;
    }

    public void setScrolled(boolean scrolled) {
        this.scrolled = scrolled;
        // Removing before posting means repeated setScrolled(true) calls leave one chain, not
        // several that would speed the scrolling up.
        removeCallbacks(step);
        if (scrolled) {
            postDelayed(step, STEP_MS);
        }
    }
}
