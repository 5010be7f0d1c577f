package com.fenralia.app.newsmodule.view;

import com.fenralia.app.model.news.ArticleListData;

/**
 * Told of each page of a list that a live tab shows.
 */
public interface LiveNavCall {
    void success(ArticleListData data);

    void fault();
}
