package com.fenralia.app.xnav;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenralia.app.fbnavsk.SecondNav;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

/**
 * The column editor of a navigate's second-level tabs: a tap on a column chooses it, a long
 * press moves it to the front. The order is kept per navigate (EDIT_COLUMN_ + its id) and the
 * tabs are told of it when the editor closes.
 */
public class EditColumnViewX extends FrameLayout {

    public interface OnChangeListener {
        void onChange(List<CatalogItem> catalogItems);
    }

    public interface OnChannelSelectLisener {
        void onSelect(int position);
    }

    public ScrollView mScrollView;
    private final LinearLayout channels;
    private final List<CatalogItem> showData = new ArrayList<>();
    private List<CatalogItem> currShowData = new ArrayList<>();
    private int currPage;
    private String catalogId = "";
    private boolean changed;
    private OnChangeListener changeListener;
    private OnChannelSelectLisener selectListener;

    public EditColumnViewX(Context context) {
        this(context, null);
    }

    public EditColumnViewX(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.edit_column_view, this, true);
        mScrollView = findViewById(R.id.editScroll);
        channels = findViewById(R.id.editChannels);
        findViewById(R.id.editClose).setOnClickListener(v -> close());
        setClickable(true);
    }

    public void setCataLogId(String catalogId) {
        this.catalogId = catalogId == null ? "" : catalogId;
    }

    /**
     * Takes the navigate's columns in the order kept for it (columns it does not know go last);
     * the navigate hears the editor. Reads storage only, so it may run off the main thread.
     */
    public void loadTableData(SecondNav nav) {
        changeListener = nav;
        selectListener = nav;
        List<CatalogItem> items = nav.getNavigateItems() == null ? new ArrayList<>() : new ArrayList<>(nav.getNavigateItems());
        String order = MMKV.defaultMMKV().getString("EDIT_COLUMN_" + catalogId, "");
        List<CatalogItem> ordered = new ArrayList<>();
        for (String id : TextUtils.isEmpty(order) ? new String[0] : order.split(",")) {
            for (CatalogItem item : items) {
                if (id.equals(item.getCatid()) && !ordered.contains(item)) {
                    ordered.add(item);
                }
            }
        }
        for (CatalogItem item : items) {
            if (!ordered.contains(item)) {
                ordered.add(item);
            }
        }
        showData.clear();
        showData.addAll(ordered);
    }

    public List<CatalogItem> getShowData() {
        return showData;
    }

    public void setCurrShowData(List<CatalogItem> data) {
        currShowData = data == null ? new ArrayList<>() : new ArrayList<>(data);
        changed = false;
    }

    public void currPage(int page) {
        currPage = page;
    }

    /** Shows the columns, the current one marked. */
    public void setTagView() {
        channels.removeAllViews();
        for (int i = 0; i < currShowData.size(); i++) {
            final int position = i;
            TextView channel = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.edit_column_item, channels, false);
            channel.setText(currShowData.get(i).getCatname());
            channel.setSelected(i == currPage);
            channel.setOnClickListener(v -> {
                close();
                if (selectListener != null) {
                    selectListener.onSelect(position);
                }
            });
            channel.setOnLongClickListener(v -> {
                if (position > 0) {
                    currShowData.add(0, currShowData.remove(position));
                    currPage = 0;
                    changed = true;
                    setTagView();
                }
                return true;
            });
            channels.addView(channel);
        }
    }

    public void updateChannelItem(CatalogItem catalogItem, int index) {
        if (index >= 0 && index < currShowData.size()) {
            currShowData.set(index, catalogItem);
        }
    }

    /** Hides the editor; a changed order is kept and handed to the tabs. */
    public void close() {
        setVisibility(View.GONE);
        if (!changed) {
            return;
        }
        changed = false;
        StringBuilder order = new StringBuilder();
        for (CatalogItem item : currShowData) {
            order.append(order.length() == 0 ? "" : ",").append(item.getCatid());
        }
        MMKV.defaultMMKV().putString("EDIT_COLUMN_" + catalogId, order.toString());
        if (changeListener != null) {
            changeListener.onChange(new ArrayList<>(currShowData));
        }
    }
}
