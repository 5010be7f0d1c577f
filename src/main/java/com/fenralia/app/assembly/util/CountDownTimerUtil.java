/*
 * Runs one self-reposting Runnable on the main looper against a single end time. The cancelled
 * flag and the lock on the timer keep start, cancel and a running tick from crossing.
 */
package com.fenralia.app.assembly.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Counts down on the main thread: onTick every interval while time is left, then onFinish;
 * cancel() stops both.
 */
public abstract class CountDownTimerUtil {

    private final long millisInFuture;
    private final long countDownInterval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long stopTime;
    private boolean cancelled;

    public CountDownTimerUtil(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public synchronized final CountDownTimerUtil start() {
        cancelled = false;
        // elapsedRealtime does not jump when the wall clock is changed.
        stopTime = SystemClock.elapsedRealtime() + millisInFuture;
        // Dropping a pending tick keeps a restart from running two chains at once.
        handler.removeCallbacks(tick);
        // Posting at once makes the first onTick come right away, with nearly the full time.
        handler.post(tick);
        return this;
    }

    public synchronized final void cancel() {
        cancelled = true;
        handler.removeCallbacks(tick);
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            synchronized (CountDownTimerUtil.this) {
                if (cancelled) {
                    return;
                }
                long left = stopTime - SystemClock.elapsedRealtime();
                if (left <= 0) {
                    onFinish();
                } else {
                    onTick(left);
                    // The last wait is cut to what is left: 10000 ms at a 3000 ms interval ticks
                    // at about 10000, 7000, 4000 and 1000 left, then finishes 1000 ms later.
                    handler.postDelayed(this, Math.min(left, countDownInterval));
                }
            }
        }
    };
}
