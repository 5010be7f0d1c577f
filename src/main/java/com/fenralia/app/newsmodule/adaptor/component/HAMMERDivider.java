package com.fenralia.app.newsmodule.adaptor.component;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The gap between the items of a horizontal strip, and the same at its two ends.
 */
public class HAMMERDivider extends RecyclerView.ItemDecoration {
    private final int space;

    public HAMMERDivider(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.left = position == 0 ? space : space / 2;
        outRect.right = parent.getAdapter() != null && position == parent.getAdapter().getItemCount() - 1 ? space : space / 2;
    }
}
