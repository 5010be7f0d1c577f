package com.fenralia.app.model.fragment;

/**
 * A page that is told when its tab is chosen and when another tab is.
 */
public interface INaviateState {

    void choosed();

    void unChosoed();
}
