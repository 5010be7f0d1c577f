/*
 * Keeps what a screen's share panel needs and shows it through ShareGridPopUtils. init should run
 * before show, since show passes whichever item and catalog item were set last. The panel that
 * show returns is kept, so isShowing and dismiss act on the latest one.
 */
package com.fenralia.app.newsmodule.utils.share;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.utils.ViewUtils;
import com.fenralia.app.newsmodule.utils.ShareGridPopUtils;

/**
 * The share panel of a screen (ShareGridPopUtils' panel) for the item it is given.
 */
public class ShareWrap {

    private final Context context;
    private final boolean hideCollect;
    private final boolean hideFont;
    private ArticleItem item;
    private CatalogItem catalogItem;
    private PopupWindow pop;

    public ShareWrap(Context context, boolean hideCollect, boolean hideFont) {
        this.context = context;
        this.hideCollect = hideCollect;
        this.hideFont = hideFont;
    }

    /** The item that the next show shares. */
    public void init(ArticleItem item, CatalogItem catalogItem) {
        this.item = item;
        this.catalogItem = catalogItem;
    }

    public void show(View parent) {
        // The panel is given the hosting activity, which is looked up from the stored context.
        Activity activity = ViewUtils.searchTintContextHostActivity(context);
        pop = ShareGridPopUtils.show(activity, item, catalogItem, hideCollect, hideFont, parent);
    }

    public boolean isShowing() {
        // False before the first show, or when show gave back no panel.
        return pop != null && pop.isShowing();
    }

    public void dismiss() {
        if (pop != null) {
            pop.dismiss();
        }
    }
}
