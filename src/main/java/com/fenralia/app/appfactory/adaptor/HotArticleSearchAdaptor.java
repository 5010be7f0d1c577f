/*
 * RecyclerView adapter on BaseRecyclerAdapter that shows each SearchHotArticleItem's article title
 * in a search_hot_article_item row.
 */
package com.fenralia.app.appfactory.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter;
import com.fenralia.app.newsmodule.model.SearchHotArticleItem;

/**
 * The search screen's hot articles.
 */
public class HotArticleSearchAdaptor extends BaseRecyclerAdapter<SearchHotArticleItem> {

    public HotArticleSearchAdaptor(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract; it caches no
        // child views, so bind looks up the title view each time.
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.search_hot_article_item, parent, false)) {
        };
    }

    /**
     * The title is read through articleItem, so each item must carry one.
     */
    @Override
    protected void bind(RecyclerView.ViewHolder holder, SearchHotArticleItem item) {
        ((TextView) holder.itemView.findViewById(R.id.hot_article_title)).setText(item.articleItem.getTitle());
    }
}
