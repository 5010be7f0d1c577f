/*
 * Shared binding for the CMS custom-style rows. Subclasses find their views through getView, which
 * inflate runs only once, and setBaseInfo then fills the title, tip and info line through
 * NewsListUtil. For circle catalogs it also shows the author row and registers the row with
 * SpiderKit, so follow changes made elsewhere reach onChanged; destroy ends that registration.
 */
package com.fenralia.app.newsmodule.adaptor.cmsfieldstyle;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.utils.ViewUtils;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.BaseStyleViewHolder;
import com.fenralia.app.newsmodule.utils.spider.SpiderKit;
import com.fenralia.app.newsmodule.utils.spider.SpiderObserver;
import com.fenralia.app.newsmodule.utils.spider.SpiderStatus;
import com.fenralia.app.newsmodule.view.NewInfoView;
import com.utils.read.ReadPlayView2;

/**
 * The base of the CMS style rows: the title block, tip and info line that getView finds (once,
 * through inflate), and the author row of the circle's catalogs ("37", "30").
 */
public abstract class BaseCMSStyleTag extends BaseStyleViewHolder implements CMSStyleItemHandle, SpiderObserver {

    protected TextView newsTitle;
    protected ViewGroup stateLayout;
    protected ReadPlayView2 readPlayView;
    protected TextView stateText;
    protected TextView tvNewsTip;
    protected NewInfoView infoView;

    private View listSpider;
    private ImageView spiderAvatar;
    private TextView spiderName;
    private TextView spiderTime;
    private TextView spiderAttention;
    /**
     * The item bound last, kept so that onChanged can compare the author's id.
     */
    private ArticleItem item;
    private boolean inflated;

    public BaseCMSStyleTag(View view, CatalogItem catalogItem) {
        super(view, catalogItem);
    }

    /** Finds the views on the first call. */
    protected void inflate() {
        // The flag is set before getView runs, so any second call finds nothing to do, even one
        // made from inside getView.
        if (!inflated) {
            inflated = true;
            getView();
        }
    }

    /**
     * Views missing from the layout stay null; setBaseInfo and onChanged check for that.
     */
    protected void initSpiderView() {
        listSpider = view.findViewById(R.id.listSpider);
        spiderAvatar = view.findViewById(R.id.spiderAvatar);
        spiderName = view.findViewById(R.id.spiderName);
        spiderTime = view.findViewById(R.id.spiderTime);
        spiderAttention = view.findViewById(R.id.spiderAttention);
    }

    public void setBaseInfo(ArticleItem item) {
        this.item = item;
        NewsListUtil.INSTANCE.setNewsTitle(item, newsTitle, stateLayout, readPlayView, stateText);
        NewsListUtil.INSTANCE.setNewsItemTip(item, tvNewsTip, this);
        NewsListUtil.INSTANCE.setInfoView(item, infoView, this);
        // The author row shows only when the catalog type is "37" or "30" and the item has an
        // author. In every other case the row is hidden, if the layout has one.
        if (catalogItem != null && !TextUtils.isEmpty(catalogItem.getCatalog_type())
                && ("37".equals(catalogItem.getCatalog_type()) || "30".equals(catalogItem.getCatalog_type()))
                && item.getSpider() != null) {
            // The observer is registered with the host activity found from the row's context and
            // keyed by the author's user id.
            SpiderKit.INSTANCE.observer(ViewUtils.searchTintContextHostActivity(itemView.getContext()), this, item.getSpider().getUserId());
            if (listSpider != null) listSpider.setVisibility(View.VISIBLE);
            NewsListUtil.INSTANCE.spiderAction(item, catalogItem, listSpider, spiderAvatar, spiderName, spiderTime, spiderAttention);
        } else if (listSpider != null) {
            listSpider.setVisibility(View.GONE);
        }
    }

    @Override
    public void destroy() {
        SpiderKit.INSTANCE.unObserver(this);
    }

    @Override
    public void onChanged(SpiderStatus spiderStatus) {
        // A row rebound to another article ignores statuses for its former author, because the id
        // must match the current item's author.
        if (item != null && item.getSpider() != null && spiderAttention != null
                && item.getSpider().getUserId().equals(spiderStatus.getId())) {
            NewsListUtil.INSTANCE.showAttention(spiderAttention, spiderStatus.getStatus());
        }
    }
}
