/*
 * Binds apps found by a search into rows inflated from the given layout. Each row's name is
 * highlighted for the current keyword, and its icon is loaded with Glide. The keyword set with
 * setKeyWord is used on the next bind.
 */
package com.fenralia.app.asr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenralia.app.appfactory.R;
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter;
import com.fenralia.app.newsmodule.adaptor.search.SearchListItemRecyclerAdaptor;
import com.fenralia.app.newsmodule.model.SearchAppResult;

/**
 * The apps that a search found, in rows of the given layout: icon and name (the keyword marked).
 */
public class SearchAppAdapter extends BaseRecyclerAdapter<SearchAppResult.App> {

    /**
     * Each row is inflated from this layout, which needs views with the ids app_name and app_icon.
     */
    private final int layoutId;
    /**
     * Rows bound before setKeyWord use the previous keyword, so call notify after changing it.
     */
    private String keyWord;

    public SearchAppAdapter(Context context, int layoutId) {
        super(context);
        this.layoutId = layoutId;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The anonymous subclass is there because RecyclerView.ViewHolder is abstract; binding
        // looks the views up by id.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false)) {
        };
    }

    @Override
    protected void bind(RecyclerView.ViewHolder holder, SearchAppResult.App item) {
        ((TextView) holder.itemView.findViewById(R.id.app_name)).setText(SearchListItemRecyclerAdaptor.highlight(mContext, item.name, keyWord));
        Glide.with(holder.itemView).load(item.icon).into((ImageView) holder.itemView.findViewById(R.id.app_icon));
    }
}
