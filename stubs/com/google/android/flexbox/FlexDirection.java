package com.google.android.flexbox;

/**
 * Stand-in for Flexbox's FlexDirection (Flexbox is not on Maven Central).
 */
public final class FlexDirection {
    public static final int ROW = 0;
    public static final int COLUMN = 2;

    private FlexDirection() {
    }
}
