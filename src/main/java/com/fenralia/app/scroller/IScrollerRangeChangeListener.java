package com.fenralia.app.scroller;

/**
 * Told how far a page has scrolled: range is a set of flags (see HqyNavFragmentKt.hasFlag).
 */
public interface IScrollerRangeChangeListener {

    void onScrollRangeChange(int range);
}
