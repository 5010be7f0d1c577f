package com.fenralia.app.newsmodule.adaptor.basenews;

import android.content.Context;
import android.view.View;

import com.fenralia.app.model.news.CatalogItem;

/**
 * The holder of one row of a news list (kept as the row view's tag): its view and the catalog
 * the list shows.
 */
public class BaseStyleViewHolder {
    public final View itemView;
    public final View view;
    public CatalogItem catalogItem;

    public BaseStyleViewHolder(View itemView, CatalogItem catalogItem) {
        this.itemView = itemView;
        this.view = itemView;
        this.catalogItem = catalogItem;
    }

    public Context getContext() {
        return itemView.getContext();
    }

    /** The row is dropped: it stops listening. */
    public void destroy() {
    }
}
