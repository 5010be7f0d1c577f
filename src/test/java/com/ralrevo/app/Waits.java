package com.ralrevo.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper, pausing for worker threads, until the condition holds. */
public final class Waits {
    private Waits() {
    }

    /** Up to 200 rounds of 25 ms. */
    public static void until(BooleanSupplier done) throws InterruptedException {
        until(200, done);
    }

    public static void until(int rounds, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            if (done.getAsBoolean()) return;
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        fail("timed out");
    }
}
