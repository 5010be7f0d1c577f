/*
 * Fills a list row for one ArticleItem with its title, summary and logo, places the logo on the
 * left or right of the text, and can show a follow strip for the item's author.
 * setBaseNewsItemData is the entry point. When the layout has a readPlayView, it hands the title,
 * tip and info views to NewsListUtil through setBaseInfo; otherwise it sets the title and play
 * icon directly. setBaseInfo stores the item and, for some catalogs, subscribes the holder through
 * SpiderKit with the author's user id. onChanged then reads that stored item so that status
 * updates for other users leave this row alone, and destroy ends the subscription.
 */
package com.fenralia.app.newsmodule.adaptor.basenews;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.CornerBlurView;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.utils.ViewUtils;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.cmsfieldstyle.NewsListUtil;
import com.fenralia.app.newsmodule.utils.spider.SpiderKit;
import com.fenralia.app.newsmodule.utils.spider.SpiderObserver;
import com.fenralia.app.newsmodule.utils.spider.SpiderStatus;
import com.fenralia.app.newsmodule.view.NewInfoView;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.utils.read.ReadPlayView2;

public class NewsListViewBaseStyleHolder extends BaseStyleViewHolder implements Observer<SpiderStatus>, SpiderObserver {
    public View logoLayout;
    public View contentView;
    public View txtLayout;
    public TextView newsTitle;

    public TextView newsDescription;
    public CornerBlurView logoView;
    public ImageView baoliaoRankFlag;
    public static int MAX_LINES_LONG = 3;
    public static int MAX_LINES_SHORT = 2;

    /*标签资讯*/
    private TextView tvNewsTip;
    protected ViewGroup stateLayout;
    protected ReadPlayView2 readPlayView;
    protected TextView stateText;
    protected NewInfoView infoView;
    /**
     * Last item bound by setBaseInfo. onChanged reads it to match an incoming status against this
     * row's author.
     */
    private ArticleItem item;
    private View listSpider;
    private ImageView spiderAvatar;
    private TextView spiderName;
    private TextView spiderTime;
    private TextView spiderAttention;
    private ImageView videoIcon;

    /**
     * Title, tip and info view go through NewsListUtil with the current holder. The follow strip
     * is shown and filled only for catalog types "37" and "30"; in any other catalog, or when
     * catalogItem is null, the strip is hidden.
     */
    public void setBaseInfo(final ArticleItem item) {
        Log.e("AAVVBB", " " + hashCode());
        this.item = item;
        NewsListUtil.INSTANCE.setNewsTitle(item, newsTitle, this.stateLayout, this.readPlayView, this.stateText);
        NewsListUtil.INSTANCE.setNewsItemTip(item, tvNewsTip, this);
        NewsListUtil.INSTANCE.setInfoView(item, infoView, this);

        // The isEmpty check makes sure the type is non-null before equals is called on it.
        if (catalogItem != null && !TextUtils.isEmpty(catalogItem.getCatalog_type()) && (catalogItem.getCatalog_type().equals("37") || catalogItem.getCatalog_type().equals("30"))) {
            // In these catalogs item.getSpider() must be non-null, because its user id is read
            // with no check.
            SpiderKit.INSTANCE.observer(ViewUtils.searchTintContextHostActivity(this.itemView.getContext()), this, item.getSpider().getUserId());
            if (listSpider != null) listSpider.setVisibility(View.VISIBLE);
            NewsListUtil.INSTANCE.spiderAction(item, catalogItem, listSpider, spiderAvatar, spiderName, spiderTime, spiderAttention);
        } else {
            if (listSpider != null) listSpider.setVisibility(View.GONE);
        }
    }


    @Override
    public void destroy() {
        // Ends the SpiderKit subscription made in setBaseInfo, so status changes no longer reach
        // this holder.
        SpiderKit.INSTANCE.unObserver(this);
    }

    /**
     * Looks up each child view once. findViewById returns null when a layout lacks an id, so
     * readPlayView, listSpider and videoIcon are null-checked where they are used. newsTitle is
     * styled here with no check, so every layout given to this holder needs it. setTextSize(float)
     * takes scaled pixels.
     */
    public NewsListViewBaseStyleHolder(View itemView, CatalogItem catalogItem) {
        super(itemView, catalogItem);

        contentView = Utility.findViewById(itemView, R.id.contentView);
        logoLayout = itemView.findViewById(R.id.imgLayout);
        logoView = itemView.findViewById(R.id.guideImg);
        baoliaoRankFlag = itemView.findViewById(R.id.tv_topflag);

        tvNewsTip = itemView.findViewById(R.id.tvNewsTip);
        newsDescription = itemView.findViewById(R.id.newsDescription);
        txtLayout = itemView.findViewById(R.id.txtLayout);
        newsTitle = itemView.findViewById(R.id.newsTitle);
        this.stateLayout = itemView.findViewById(R.id.stateLayout);
        this.readPlayView = itemView.findViewById(R.id.readPlayView);
        this.stateText = itemView.findViewById(R.id.stateText);
        infoView = itemView.findViewById(R.id.infoView);

        listSpider = itemView.findViewById(R.id.listSpider);
        spiderAvatar = itemView.findViewById(R.id.spiderAvatar);
        spiderName = itemView.findViewById(R.id.spiderName);
        spiderTime = itemView.findViewById(R.id.spiderTime);
        spiderAttention = itemView.findViewById(R.id.spiderAttention);
        videoIcon = itemView.findViewById(R.id.videoPlayIcon);

        newsTitle.getPaint().setFakeBoldText(true);
        newsTitle.setTextSize(15.5F);
        newsTitle.setTextColor(Color.parseColor("#3A3A3A"));

    }

    public String getNewsTypeListStyle(Context context) {
        return null;
    }


    /**
     * A null item returns at once and leaves the row as it was. The choice of path depends on the
     * layout: binding through setBaseInfo only happens when readPlayView exists.
     */
    public void setBaseNewsItemData(ViewGroup headParent, ArticleItem item, boolean hasTitle, boolean isLeft) {
        if (item == null) {
            return;
        }
        if (readPlayView != null) {
            setBaseInfo(item);
        } else {
            newsTitle.setText(item.getTitle());
            if (videoIcon != null) {
                // The icon shows only for item types 3, 5, 6, 10 and 15 and is hidden for every
                // other type.
                videoIcon.setVisibility((item.getType() == 3 ||
                        item.getType() == 5 || item.getType() == 6 || item.getType() == 10
                        || item.getType() == 15
                ) ? View.VISIBLE : View.GONE);
            }
        }
        headParent.setVisibility(View.VISIBLE);
        logoLayout.setVisibility(View.VISIBLE);

        newsDescription.setText(item.getSummary());

        setImageDirection(isLeft);

        logoView.load(item.getLogo(), AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).isRound());
    }


    /**
     * Returns the server's round-image flag.
     */
    protected boolean setappfacStyleLabel(ArticleItem item) {
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).isRound()) {
            if (item.mShowSwitch != null) {
                boolean showPublish = item.mShowSwitch.allowShowPublishDate;
            }
            return true;
        }
        return false;
    }

    /**
     * Keeps the logo's pixel height from the layout and sets its width from the server's logo
     * ratio. For example, listlogoWidth 16 and listlogoHeight 9 with a 180px height give a width
     * of (int)(180 × 1.777…) = 320. If either server size is 0 or less, the layout's width stays.
     */
    protected final void setImageDirection(boolean isLeft) {
        RelativeLayout.LayoutParams imgLayoutParams = (RelativeLayout.LayoutParams) logoLayout.getLayoutParams();
        RelativeLayout.LayoutParams txtLayoutParams = (RelativeLayout.LayoutParams) txtLayout.getLayoutParams();

        AppFactoryGlobalConfig.ServerAppConfigInfo info = AppFactoryGlobalConfig.getAppServerConfigInfo(contentView.getContext());
        if (info.listlogoHeight > 0 && info.listlogoWidth > 0) {
            float ratio = info.listlogoWidth * 1.0f / info.listlogoHeight;
            int heightPixels = imgLayoutParams.height;
            imgLayoutParams.height = heightPixels;
            imgLayoutParams.width = (int) (heightPixels * ratio);
        }

        int leftrightMargin = contentView.getResources().getDimensionPixelSize(R.dimen.dime_eight);
        if (isLeft) {
            imgLayoutParams.alignWithParent = true;
            imgLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            // Rows are reused and keep their LayoutParams, so the opposite side's rules are
            // removed first. Otherwise rules from an earlier bind would stay and pull the views
            // both ways.
            imgLayoutParams.removeRule(RelativeLayout.END_OF);
            imgLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
            txtLayoutParams.removeRule(RelativeLayout.START_OF);
            // A rules entry of 0 means no anchor is set, so the anchor to imgLayout is only added
            // when it is missing.
            if (txtLayoutParams.getRules()[RelativeLayout.END_OF] == 0) {
                txtLayoutParams.addRule(RelativeLayout.END_OF, R.id.imgLayout);
            }
            txtLayoutParams.setMarginStart(leftrightMargin);
            imgLayoutParams.setMarginStart(0);
        } else {
            imgLayoutParams.alignWithParent = true;
            imgLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            imgLayoutParams.removeRule(RelativeLayout.END_OF);
            imgLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
            txtLayoutParams.removeRule(RelativeLayout.END_OF);
            if (txtLayoutParams.getRules()[RelativeLayout.START_OF] == 0) {
                txtLayoutParams.addRule(RelativeLayout.START_OF, R.id.imgLayout);
            }
            txtLayoutParams.setMarginStart(0);
            imgLayoutParams.setMarginStart(leftrightMargin);
        }
        // Putting the changed params back makes both views lay out again with the new rules.
        txtLayout.setLayoutParams(txtLayoutParams);
        logoLayout.setLayoutParams(imgLayoutParams);


    }

    @Override
    public void onChanged(SpiderStatus spiderStatus) {
        // Changes only a row whose author id matches the status id. Rows with no item or no author
        // ignore every update.
        if (item != null && item.getSpider() != null && item.getSpider().getUserId().equals(spiderStatus.getId())) {
            spiderAttention.setSelected(spiderStatus.getStatus());
            Log.d("AAXXCC", hashCode() + " " + item.getTitle());
            // The button text follows the selected flag that was just set from the status.
            if (spiderAttention.isSelected()) {
                spiderAttention.setText("已关注");
            } else {
                spiderAttention.setText("+ 关注");
            }
        }
    }
}
