package com.fenralia.app.scroller;

/**
 * A page that scrolls its list when its tab is tapped again; true when it did.
 */
public interface IListItemScroller {

    boolean dispatchScroller();
}
