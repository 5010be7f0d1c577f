package com.torvarex.project.shanshipin.widget;

/**
 * What a PagesnapLayoutManager tells of its pages.
 */
public interface OnViewPagerListener {
    /** The first page is laid out. */
    void onInitComplete();

    /** The page at position left the screen, going to the next page (isNext) or the one before. */
    void onPageRelease(boolean isNext, int position);

    /** The page at position settled on the screen; isBottom when it is the last. */
    void onPageSelected(int position, boolean isBottom);
}
