/*
 * Adds a fixed gap to the right of every item in a horizontal RecyclerView except the last, so no
 * gap trails after the final item.
 */
package com.fenralia.app.newsmodule.adaptor.topic;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The gap after each item of a horizontal list but the last.
 */
public class HorizonalRecyclerViewDivider extends RecyclerView.ItemDecoration {
    private final int space;

    public HorizonalRecyclerViewDivider(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // With no adapter set, last is false and every item gets the gap.
        boolean last = parent.getAdapter() != null && position == parent.getAdapter().getItemCount() - 1;
        outRect.right = last ? 0 : space;
    }
}
