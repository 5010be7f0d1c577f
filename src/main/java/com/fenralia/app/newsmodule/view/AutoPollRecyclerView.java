/*
 * Scrolls the list by itself by posting a runnable that moves it 2 px on each axis and reposts
 * itself every FRAME ms. The runnable keeps going only while running and canRun are both true, so
 * clearing either one ends the chain at its next run.
 */
package com.fenralia.app.newsmodule.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list that scrolls itself along a few pixels a frame between start() and stop(), while canRun.
 */
public class AutoPollRecyclerView extends RecyclerView {
    private static final long FRAME = 16;
    public boolean canRun = true;
    private boolean running;

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            if (running && canRun) {
                scrollBy(2, 2);
                postDelayed(this, FRAME);
            }
        }
    };

    public AutoPollRecyclerView(Context context) {
        super(context);
    }

    public AutoPollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        // Stopping first removes any pending runnable, so a second start never leaves two chains
        // scrolling at once.
        if (running) stop();
        running = true;
        // Start turns canRun back on even if a caller had cleared it.
        canRun = true;
        postDelayed(poll, FRAME);
    }

    public void stop() {
        running = false;
        removeCallbacks(poll);
    }
}
