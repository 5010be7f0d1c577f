/*
 * Backs a grid or list view with articles, showing each one as a single line of title text in the
 * platform's simple_list_item_1 layout.
 */
package com.fenralia.app.newsmodule.adaptor.jinghua;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenralia.app.model.news.ArticleItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The articles of one catalog row, by title.
 */
public class JingHuaGridItemAdaptor extends BaseAdapter {

    private final Context context;
    private List<ArticleItem> list = new ArrayList<>();

    public JingHuaGridItemAdaptor(Context context) {
        this.context = context;
    }

    public void setListContentData(List<ArticleItem> list) {
        // Keeps the caller's list itself, since only the reference is assigned. Changes to it show
        // once notifyDataSetChanged is called.
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ArticleItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is. The cast to TextView below holds because
        // simple_list_item_1 is a bare TextView.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(getItem(position).getTitle());
        return convertView;
    }
}
