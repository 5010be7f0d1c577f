/*
 * Lists the authors the user follows in a ListView, one row per PageRecords entry: picture,
 * nickname and a follow button. The button's selected state and label come from the record's
 * followed flag. A tap on the button hands that row's record to the OnAttentionListener given
 * through setOnAttentionListener. The adapter keeps a reference to the caller's list rather than a
 * copy, so it shows whatever the list holds when the view redraws.
 */
package com.ixnevex.newsmodule.adaptor.hamap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenralia.app.newsmodule.guanzhu.PageRecords;
import com.ixnevex.newsmodule.R;

import java.util.List;

/**
 * The followed authors' rows: picture, name and the follow button, whose tap goes to the
 * OnAttentionListener.
 */
public class HAMAPAdapter extends BaseAdapter {

    private final Context context;
    private final List<PageRecords> records;
    private OnAttentionListener listener;

    public HAMAPAdapter(Context context, List<PageRecords> records) {
        this.context = context;
        this.records = records;
    }

    public void setOnAttentionListener(OnAttentionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public PageRecords getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id belongs to a place in the list, not to an
        // author, and shifts if records are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when the ListView offers one. Otherwise a row is inflated
        // against the parent for its layout params but not attached (false), because the ListView
        // attaches rows itself.
        View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.hamap_item, parent, false);
        PageRecords record = getItem(position);
        Glide.with(context).load(record.getUserImage()).into((ImageView) row.findViewById(R.id.hamapImage));
        ((TextView) row.findViewById(R.id.hamapName)).setText(record.getUserNickName());
        TextView attention = row.findViewById(R.id.hamapAttention);
        // Selected state and label are both set on every bind, because a reused row still carries
        // the state of the author it showed before.
        attention.setSelected(record.isFollowed());
        attention.setText(record.isFollowed() ? R.string.author_followed : R.string.author_follow);
        // Each bind sets a fresh click listener that captures this row's record. The listener
        // field is read at tap time, so one set after binding still receives taps; with none set,
        // a tap does nothing.
        attention.setOnClickListener(v -> {
            if (listener != null) listener.Attention(record);
        });
        return row;
    }
}
