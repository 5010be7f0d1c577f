package com.fenralia.app.newsmodule.adaptor.basenews;

/**
 * An adaptor told that its list starts again from the first page.
 */
public interface IAdapterRefresh {
    void refresh();
}
