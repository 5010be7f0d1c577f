package com.fenralia.app.scroller;

/**
 * A page that hands the scroll on to its child page, unless it takes it itself.
 */
public interface IListItemScrollerParent extends IListItemScroller {

    boolean onInterceptScroller();
}
