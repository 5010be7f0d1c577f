/*
 * Binds a list of PageRecords to subscribe rows. Each row loads the author's picture, puts the
 * nickname in the text switcher's first child and shows the follow state. The data list is owned
 * here and only grows through setData, and a shared click listener set before binding goes on each
 * row view.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.guanzhu.PageRecords;

import java.util.ArrayList;
import java.util.List;

/**
 * The authors of a subscribe strip (Component16, Component17), one CptSwitchItemHolder each; a
 * row tap goes to onItemClickListener with the row's view.
 */
public class CSubscribeStyleAdapter extends RecyclerView.Adapter<CptSwitchItemHolder> {
    public View.OnClickListener onItemClickListener;
    public ComponentItem component;
    private final Context context;
    private final List<PageRecords> data = new ArrayList<>();

    public CSubscribeStyleAdapter(Context context) {
        this.context = context;
    }

    public List<PageRecords> getData() {
        return data;
    }

    public void setData(List<PageRecords> records) {
        // Appends rather than replaces and sends no change notice, so the rows update only once
        // the adapter is notified.
        data.addAll(records);
    }

    /**
     * Throws for a position outside the data, as List.get does.
     */
    public PageRecords getItem(int position) {
        return data.get(position);
    }

    @NonNull
    @Override
    public CptSwitchItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CptSwitchItemHolder(LayoutInflater.from(context).inflate(R.layout.cpt_subscribe_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CptSwitchItemHolder holder, int position) {
        PageRecords records = data.get(position);
        holder.setPageRecord(records);
        FunKt.load(holder.getAuthorIcon(), records.getUserImage(), null);
        ((TextView) holder.getTextSwitcher().getChildAt(0)).setText(records.getUserNickName());
        holder.attentionStatus(records.isFollowed());
        // A null listener leaves any earlier listener on a recycled row in place.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(onItemClickListener);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
