package com.fenralia.app.assembly.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list that refreshes and loads more; its page listens through IXListViewListener.
 */
public class XRefreashListView extends ListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public XRefreashListView(Context context) {
        super(context);
    }

    public XRefreashListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
