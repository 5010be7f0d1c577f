package com.fenralia.app.model.news;

/**
 * A catalog (a column of the news tree) as the server describes it.
 */
public class CatalogItem {
}
