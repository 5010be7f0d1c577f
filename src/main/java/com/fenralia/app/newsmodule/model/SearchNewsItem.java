package com.fenralia.app.newsmodule.model;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;

/**
 * One search result: the article, and the catalog it is opened under.
 */
public class SearchNewsItem {
    public ArticleItem articleItem;
    public CatalogItem catalogItem = new CatalogItem();
}
