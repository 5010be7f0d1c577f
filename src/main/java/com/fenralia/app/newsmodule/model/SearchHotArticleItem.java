package com.fenralia.app.newsmodule.model;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;

/**
 * One hot article of the search screen: the article, and the catalog it is opened under.
 */
public class SearchHotArticleItem {
    public ArticleItem articleItem;
    public CatalogItem catalogItem = new CatalogItem();
}
