/*
 * Opens an article when an item in a grid or list view is tapped, passing the catalog on to
 * NewsItemClickUtils.
 */
package com.fenralia.app.newsmodule.adaptor.jinghua;

import android.view.View;
import android.widget.AdapterView;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;

import java.util.List;

/**
 * Opens the tapped article of a catalog row.
 */
public class GridItemListener implements AdapterView.OnItemClickListener {

    protected List<ArticleItem> list;
    protected CatalogItem catalogItem;

    public GridItemListener(List<ArticleItem> articleItems, CatalogItem catalogItem) {
        this.list = articleItems;
        this.catalogItem = catalogItem;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // i is the tapped position in the adapter view. list must therefore hold the same items in
        // the same order as that view's adapter, or a different article opens.
        ArticleItem item = list.get(i);
        NewsItemClickUtils.OpenItemNewsHandle(view.getContext(), item.getType(), item, catalogItem);
    }
}
