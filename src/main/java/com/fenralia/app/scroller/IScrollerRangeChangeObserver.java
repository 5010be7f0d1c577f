package com.fenralia.app.scroller;

/**
 * A page whose scroll range can be followed.
 */
public interface IScrollerRangeChangeObserver {

    void registerScrollerRangeChangeListener(IScrollerRangeChangeListener listener);

    void unregisterScrollerRangeChangeListener(IScrollerRangeChangeListener listener);
}
