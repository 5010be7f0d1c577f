package com.fenralia.app.newsmodule.adaptor.cmsfieldstyle;

import com.fenralia.app.model.news.ArticleItem;

/**
 * A row of a CMS custom style: finds its views, then shows an item.
 */
public interface CMSStyleItemHandle {
    void getView();

    void setCMSStyleItemData(ArticleItem item);
}
