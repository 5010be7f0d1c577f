package com.fenralia.app.newsmodule.adaptor.jinghua;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.fenralia.app.newsmodule.R;

/**
 * One catalog row: its name, a "more" link and a grid of its articles.
 */
public class JingHuaItemViewHolder {
    public TextView catalogName;
    public View moreNews;
    public View leftImgView;
    public GridView jinghuaItemGridView;

    public JingHuaItemViewHolder(View row) {
        catalogName = row.findViewById(R.id.catalogName);
        moreNews = row.findViewById(R.id.moreNews);
        leftImgView = row.findViewById(R.id.leftImgView);
        jinghuaItemGridView = row.findViewById(R.id.jinghuaItemGridView);
    }
}
