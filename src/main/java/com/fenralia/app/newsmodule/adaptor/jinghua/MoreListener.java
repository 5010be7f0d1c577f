/*
 * Starts NavigateActivity by class name for the held catalog, passing the catalog and its name as
 * the title in the extras.
 */
package com.fenralia.app.newsmodule.adaptor.jinghua;

import android.content.Intent;
import android.view.View;

import com.fenralia.app.model.news.CatalogItem;

/**
 * "More" of a catalog row opens the catalog's list.
 */
public class MoreListener implements View.OnClickListener {

    private final CatalogItem catalogItem;

    public MoreListener(CatalogItem catalogItem) {
        this.catalogItem = catalogItem;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // The class is given as a string, so its name is not checked at compile time, only when
        // startActivity resolves it.
        intent.setClassName(v.getContext(), "com.fenralia.app.newsmodule.activity.NavigateActivity");
        intent.putExtra("catalogs", catalogItem);
        intent.putExtra("title", catalogItem.getCatname());
        v.getContext().startActivity(intent);
    }
}
