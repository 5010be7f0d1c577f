package com.fenralia.app.model.news;

import java.util.List;

/**
 * A catalog with its chosen articles.
 */
public class JingHuaItem {
    public CatalogItem catalogItem;
    public List<ArticleItem> articleItems;
}
