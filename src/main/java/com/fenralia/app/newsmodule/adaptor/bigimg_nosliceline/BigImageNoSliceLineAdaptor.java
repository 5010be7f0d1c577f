/*
 * Shows every article as a big-image CMS row with its divider hidden, using one layout and one
 * holder built with the catalog and play listener fixed at construction.
 */
package com.fenralia.app.newsmodule.adaptor.bigimg_nosliceline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.NewsListItemBaseAdaptor;
import com.fenralia.app.newsmodule.adaptor.cmsfieldstyle.CMSFieldBigImgTag;
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener;

/**
 * The list of catalog style 51: every item a big-image row, with no line between them.
 */
public class BigImageNoSliceLineAdaptor extends NewsListItemBaseAdaptor {

    /**
     * Handed to every big-image holder, which is built once for each new row.
     */
    private final PlayClickListener playClickListener;

    public BigImageNoSliceLineAdaptor(Context context, CatalogItem catalogItem, PlayClickListener playClickListener) {
        super(context);
        this.catalogItem = catalogItem;
        this.playClickListener = playClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The divider is hidden only when the row is made. A recycled row keeps its hidden divider
        // and its holder, so only the data is bound again.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.news_list_item_cms_big, parent, false);
            convertView.setTag(new CMSFieldBigImgTag(convertView, playClickListener, catalogItem));
            convertView.findViewById(R.id.listDivider).setVisibility(View.GONE);
        }
        ((CMSFieldBigImgTag) convertView.getTag()).setCMSStyleItemData(getItem(position));
        return convertView;
    }
}
