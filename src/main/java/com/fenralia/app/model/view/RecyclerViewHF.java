/*
 * Wraps any adapter set on the list in HeaderAdapter, which puts the header views at positions 0
 * to headers.size()-1 and moves every row of the wrapped adapter down by that count. The wrapped
 * adapter's change events are passed on with the same shift, so its own positions stay valid. A
 * grid layout manager gets a span lookup that gives each header the whole row.
 */
package com.fenralia.app.model.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list with header views above its adapter's rows.
 */
public class RecyclerViewHF extends RecyclerView {

    /**
     * Header view types are HEADER plus the header's index. The wrapped adapter's view types must
     * stay out of this range, or its rows would be taken for headers.
     */
    private static final int HEADER = Integer.MIN_VALUE;
    private final List<View> headers = new ArrayList<>();
    private boolean canScrollVerticallyBySelf = true;

    public RecyclerViewHF(Context context) {
        super(context);
    }

    public RecyclerViewHF(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View header) {
        headers.add(header);
        // The positions of all rows move by one, so the whole list is refreshed.
        notifyDataSetChanged();
    }

    /** False: the list leaves its vertical scrolling to the view around it. */
    public void setCanScrollVerticallyBySelf(boolean canScrollVerticallyBySelf) {
        this.canScrollVerticallyBySelf = canScrollVerticallyBySelf;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Both must hold: the normal check counts only while scrolling by itself is on.
        return canScrollVerticallyBySelf && super.canScrollVertically(direction);
    }

    /** In a grid, a header takes the whole row. */
    @Override
    public void setLayoutManager(LayoutManager layout) {
        if (layout instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) layout;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Example: with a span count of 3 and one header, position 0 spans 3 and every
                    // row spans 1.
                    return position < headers.size() ? grid.getSpanCount() : 1;
                }
            });
        }
        super.setLayoutManager(layout);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Null clears the adapter; otherwise the list holds a HeaderAdapter, so getAdapter returns
        // the wrapper and not the adapter given.
        super.setAdapter(adapter == null ? null : new HeaderAdapter(adapter));
    }

    public void notifyDataSetChanged() {
        if (getAdapter() != null) getAdapter().notifyDataSetChanged();
    }

    /** Rows inserted in the adapter (its positions). */
    public void notifyItemRangeInserted(int start, int count) {
        // Example: with 2 headers, an insert at adapter position 0 is reported at list position 2.
        if (getAdapter() != null) getAdapter().notifyItemRangeInserted(start + headers.size(), count);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private class HeaderAdapter extends Adapter<ViewHolder> {
        private final Adapter rows;

        HeaderAdapter(Adapter rows) {
            this.rows = rows;
            rows.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    HeaderAdapter.this.notifyItemRangeChanged(positionStart + headers.size(), itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    HeaderAdapter.this.notifyItemRangeChanged(positionStart + headers.size(), itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    HeaderAdapter.this.notifyItemRangeInserted(positionStart + headers.size(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    HeaderAdapter.this.notifyItemRangeRemoved(positionStart + headers.size(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    // A single moved item maps to one move. A moved range has no one-call form, so
                    // the whole list is refreshed.
                    if (itemCount == 1) {
                        HeaderAdapter.this.notifyItemMoved(fromPosition + headers.size(), toPosition + headers.size());
                    } else {
                        HeaderAdapter.this.notifyDataSetChanged();
                    }
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            // Example: with 2 headers, positions 0 and 1 get HEADER and HEADER+1, and position 2
            // gets the wrapped adapter's type for its row 0.
            return position < headers.size() ? HEADER + position : rows.getItemViewType(position - headers.size());
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The view type is mapped back to its header. Each header's view is used as it is, not
            // inflated.
            if (viewType >= HEADER && viewType < HEADER + headers.size()) {
                View header = headers.get(viewType - HEADER);
                header.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                // An empty subclass, since ViewHolder is abstract.
                return new ViewHolder(header) {
                };
            }
            return rows.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Headers need no binding; their views are shown as given.
            if (position >= headers.size()) rows.onBindViewHolder(holder, position - headers.size());
        }

        @Override
        public int getItemCount() {
            return headers.size() + rows.getItemCount();
        }
    }
}
