package com.fenralia.app.newsmodule.adaptor.component;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.model.news.CatalogItem;

/**
 * The holder of a component in the list's header; catalogItem is the catalog of the list.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public CatalogItem catalogItem;

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public Context getContext() {
        return itemView.getContext();
    }
}
