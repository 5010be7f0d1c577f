package com.google.android.flexbox;

/**
 * Stand-in for Flexbox's FlexWrap.
 */
public final class FlexWrap {
    public static final int NOWRAP = 0;
    /**
     * Flexbox also defines WRAP_REVERSE as 2, which this stub lacks.
     */
    public static final int WRAP = 1;

    private FlexWrap() {
    }
}
