/*
 * Base of the news list adaptors: rows are ArticleItems, and catalogItem holds the catalog whose
 * list is shown, for subclasses to pass to their holders.
 */
package com.fenralia.app.newsmodule.adaptor;

import android.content.Context;

import com.fenralia.app.model.adaptor.BaseAdaptor;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;

/**
 * The adaptor of a catalog's news list.
 */
public abstract class NewsListItemBaseAdaptor extends BaseAdaptor<ArticleItem> {

    public CatalogItem catalogItem;

    public NewsListItemBaseAdaptor(Context context) {
        super(context);
    }
}
