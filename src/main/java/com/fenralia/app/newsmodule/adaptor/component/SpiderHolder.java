/*
 * Holds the picture and name views of one row, found once from the row layout so that binding code
 * can set them directly.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.newsmodule.R;

/**
 * One circle account of SpiderAdapter: its picture and name.
 */
public class SpiderHolder extends RecyclerView.ViewHolder {
    public ImageView spiderAvatar;
    public TextView spiderName;

    public SpiderHolder(View itemView) {
        super(itemView);
        spiderAvatar = itemView.findViewById(R.id.spiderAvatar);
        spiderName = itemView.findViewById(R.id.spiderName);
    }
}
