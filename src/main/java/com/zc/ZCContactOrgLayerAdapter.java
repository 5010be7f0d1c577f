/*
 * Lists ZCTopLayerData entries, one row layout each, writing each entry's title followed by ' >'
 * into layerTitle.
 */
package com.zc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter;

/**
 * The contacts' breadcrumb: one entry per department opened, after the two top entries.
 */
public class ZCContactOrgLayerAdapter extends BaseRecyclerAdapter<ZCTopLayerData> {

    public ZCContactOrgLayerAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row, whatever its view type, inflates zc_layer_item into a holder that adds no
        // fields, so the views are looked up again on each bind.
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.zc_layer_item, parent, false)) {
        };
    }

    /**
     * A title 'Sales' shows as 'Sales >', so the last entry ends with the mark too.
     */
    @Override
    protected void bind(RecyclerView.ViewHolder holder, ZCTopLayerData item) {
        ((TextView) holder.itemView.findViewById(R.id.layerTitle)).setText(item.title + " >");
    }
}
