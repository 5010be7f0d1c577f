package com.fenralia.app.newsmodule.activity.microlive;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list's adapter over its items, telling its ItemClickListener which row was tapped.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface ItemClickListener {
        /** btn1: the tap was on the row's own button rather than the row. */
        void onItemClick(int position, boolean btn1, BaseRecyclerAdapter adaptor);
    }

    protected final Context mContext;
    protected List<T> mData = new ArrayList<>();
    protected ItemClickListener itemClickListener;

    public BaseRecyclerAdapter(Context context) {
        mContext = context;
    }

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setData(List<T> data) {
        mData = data == null ? new ArrayList<>() : data;
    }

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /** Binds the row, a tap on it told to the listener. */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bind(holder, getItem(position));
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) itemClickListener.onItemClick(position, false, this);
        });
    }

    protected abstract void bind(RecyclerView.ViewHolder holder, T item);
}
