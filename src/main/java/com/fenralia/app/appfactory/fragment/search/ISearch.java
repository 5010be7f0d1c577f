package com.fenralia.app.appfactory.fragment.search;

/**
 * A search result page that can search another keyword.
 */
public interface ISearch {
    void updateKeyword(String keyWord);
}
