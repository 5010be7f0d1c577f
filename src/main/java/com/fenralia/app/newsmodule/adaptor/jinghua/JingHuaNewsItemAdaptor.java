/*
 * Backs a list view with JingHuaItem rows, each inflated from a row layout. The views of each row
 * are found once and kept as a JingHuaItemViewHolder in the view's tag. getView inflates only when
 * no recycled view is given, then hands the holder and item to setItemJingHuaData. That method
 * sets only the catalog name here, and a subclass can override it to fill the rest.
 */
package com.fenralia.app.newsmodule.adaptor.jinghua;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenralia.app.model.news.JingHuaItem;
import com.fenralia.app.newsmodule.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of catalogs, each with a grid of its articles; setItemJingHuaData binds one row.
 */
public class JingHuaNewsItemAdaptor extends BaseAdapter {

    protected Context mContext;
    protected List<JingHuaItem> list = new ArrayList<>();

    /**
     * Leaves mContext null. getView inflates with the parent's context, so rows still appear.
     */
    public JingHuaNewsItemAdaptor() {
    }

    public JingHuaNewsItemAdaptor(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public JingHuaItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.aappfactory_jinghua_item, parent, false);
            // This tag is what the cast in the next step reads back when a view is recycled.
            convertView.setTag(new JingHuaItemViewHolder(convertView));
        }
        setItemJingHuaData((JingHuaItemViewHolder) convertView.getTag(), getItem(position));
        return convertView;
    }

    public void setItemJingHuaData(JingHuaItemViewHolder holder, JingHuaItem item) {
        holder.catalogName.setText(item.catalogItem.getCatname());
    }
}
