package com.fenralia.app.newsmodule.fragment.baoliao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.baoliao.holder.BaoLiaoRankListPureTxtHolder;
import com.fenralia.app.newsmodule.model.baoliao.list.list.BaoNiaoListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The ranked list of readers' tips, one text row each, the first ten with their rank; in
 * highlight mode the ranks are round badges. Each row keeps its tip under tagSaveId.
 */
public class BaoLiaoRankListAdapter extends RecyclerView.Adapter<BaoLiaoRankListPureTxtHolder> {

    /** A row that shows a tip at its place in the ranking. */
    public interface BaoliaoInterface {
        void updateData(BaoNiaoListItem item, int position, Context context, boolean isHighlight);
    }

    private final Context context;
    private final boolean isHighlight;
    private final List<BaoNiaoListItem> items = new ArrayList<>();

    public BaoLiaoRankListAdapter(Context context, boolean isHighlight) {
        this.context = context;
        this.isHighlight = isHighlight;
    }

    public void setItems(List<BaoNiaoListItem> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BaoLiaoRankListPureTxtHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaoLiaoRankListPureTxtHolder(LayoutInflater.from(context).inflate(R.layout.baoliao_ranklist_puretxt, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaoLiaoRankListPureTxtHolder holder, int position) {
        BaoNiaoListItem item = items.get(position);
        holder.itemView.setTag(R.id.tagSaveId, item);
        holder.updateData(item, position, context, isHighlight);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
