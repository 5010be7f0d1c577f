/*
 * Shows a list of articles as horizontal cards in a RecyclerView, one HorionalTopicItemHolder
 * each. The caller fills the list returned by getData and sets small_pic and catalogItem before
 * rows are created and bound. The adapter keeps no copy of that list, so any change to it needs a
 * notify call before it shows. A tap on a row opens its article through NewsItemClickUtils, with
 * the adapter's catalogItem.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.topic.HorionalTopicItemHolder;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The articles of a Component22 in a row: small cards (small_pic 1, with play mark and live
 * badge) or big ones; a tap opens the article in the component's catalog.
 */
public class Component22Adapter extends RecyclerView.Adapter<HorionalTopicItemHolder> {

    public CatalogItem catalogItem;
    public ComponentItem componentItem;
    private final Context context;
    private final List<ArticleItem> data = new ArrayList<>();
    /**
     * Read only when a holder is created: 1 picks the small layout and any other value the big
     * one. Holders that already exist keep the layout they were made with.
     */
    private int small_pic;

    public Component22Adapter(Context context) {
        this.context = context;
    }

    public List<ArticleItem> getData() {
        return data;
    }

    public void setSmall_pic(int small_pic) {
        this.small_pic = small_pic;
    }

    @NonNull
    @Override
    public HorionalTopicItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = small_pic == 1 ? R.layout.horizonal_topic_item_small : R.layout.horizonal_topic_item;
        HorionalTopicItemHolder holder = new HorionalTopicItemHolder(LayoutInflater.from(context).inflate(layout, parent, false));
        holder.isSmall = small_pic == 1;
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull HorionalTopicItemHolder holder, int position) {
        ArticleItem item = data.get(position);
        holder.setData(item);
        // The lambda holds the bound item, so each row opens its own article. catalogItem is read
        // at tap time, so setting it after binding still reaches rows already on screen.
        holder.itemView.setOnClickListener(v -> NewsItemClickUtils.OpenItemNewsHandle(v.getContext(), item.getType(), item, catalogItem));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
