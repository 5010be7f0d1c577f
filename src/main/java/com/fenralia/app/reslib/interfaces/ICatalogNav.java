package com.fenralia.app.reslib.interfaces;

/**
 * A navigate seen as the catalog it opens.
 */
public interface ICatalogNav {

    String getId();

    String getName();

    String getCategory();
}
