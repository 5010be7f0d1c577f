/*
 * BaseQuickAdapter that inflates search_hot_item for each SearchHotWordItem and shows its hotName.
 */
package com.fenralia.app.appfactory.activity.search;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenralia.app.appfactory.R;
import com.fenralia.app.newsmodule.model.SearchHotWordItem;

/**
 * The search screen's hot words.
 */
public class SearchHotAdapter extends BaseQuickAdapter<SearchHotWordItem, BaseViewHolder> {

    public SearchHotAdapter() {
        super(R.layout.search_hot_item);
    }

    /**
     * Runs for each bound row; setting the text every time keeps a recycled row from showing an
     * earlier word.
     */
    @Override
    protected void convert(BaseViewHolder helper, SearchHotWordItem item) {
        ((TextView) helper.getView(R.id.hot_word_name)).setText(item.hotName);
    }
}
