package com.fenralia.app.newsmodule.fragment;

/**
 * The tag of the views that a news list page adds for itself.
 */
public class FGTag {
    public static final String TagID = "BaseNewsListFragment";
}
