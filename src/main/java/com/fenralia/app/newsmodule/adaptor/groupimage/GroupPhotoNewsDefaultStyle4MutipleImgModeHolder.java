/*
 * Binds one article into a list row that shows a title area, a strip of three images and, for some
 * catalogs, an author row with a follow button. The constructor reads a server config value to
 * pick one of two title layouts, shows it and hides the other, so title binding always writes into
 * the visible one. setPhotoGroupBaseStyleOnlyTitle first runs setBaseInfo and then fills the three
 * images from the item's JSON image list. setBaseInfo also stores the bound item, which onChanged
 * later compares against incoming follow-status updates.
 */
package com.fenralia.app.newsmodule.adaptor.groupimage;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.fenralia.app.assembly.views.CornerBlurView;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.utils.ViewUtils;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.BaseStyleViewHolder;
import com.fenralia.app.newsmodule.adaptor.cmsfieldstyle.NewsListUtil;
import com.fenralia.app.newsmodule.utils.spider.SpiderKit;
import com.fenralia.app.newsmodule.utils.spider.SpiderStatus;
import com.fenralia.app.newsmodule.view.NewInfoView;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.utils.read.ReadPlayView2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupPhotoNewsDefaultStyle4MutipleImgModeHolder extends BaseStyleViewHolder implements Observer<SpiderStatus> {

    /**
     * These four title-area views come from whichever of the two id sets the constructor picked,
     * so setBaseInfo never needs to know which layout is visible.
     */
    protected ViewGroup stateLayout;
    protected TextView newsTitle;
    protected ReadPlayView2 readPlayView;
    protected TextView stateText;
    CornerBlurView img1;
    CornerBlurView img2;
    CornerBlurView img3;
    protected TextView tvNewsTip;
    protected NewInfoView infoView;

    private ImageView spiderAvatar;
    private TextView spiderTime;
    private TextView spiderName;
    private TextView spiderAttention;
    /**
     * The most recently bound article; it stays null until setBaseInfo runs, and onChanged ignores
     * every update while it is null.
     */
    private ArticleItem item;
    /**
     * The author row; it may be absent from the layout, so every visibility change checks it for
     * null first.
     */
    private View listSpider;

    public GroupPhotoNewsDefaultStyle4MutipleImgModeHolder(View itemView, CatalogItem catalogItem) {
        super(itemView, catalogItem);
        img1 = itemView.findViewById(R.id.img1);
        img2 = itemView.findViewById(R.id.img2);
        img3 = itemView.findViewById(R.id.img3);
        tvNewsTip = itemView.findViewById(R.id.tvNewsTip);
        infoView = itemView.findViewById(R.id.infoView);
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).getThree() == 1) {
            stateLayout = itemView.findViewById(R.id.stateLayout);
            readPlayView = itemView.findViewById(R.id.readPlayView);
            stateText = itemView.findViewById(R.id.stateText);
            newsTitle = itemView.findViewById(R.id.newsTitle);
            itemView.findViewById(R.id.titleLayout).setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.titleLayout2).setVisibility(View.GONE);
        } else {
            stateLayout = itemView.findViewById(R.id.stateLayout2);
            readPlayView = itemView.findViewById(R.id.readPlayView2);
            stateText = itemView.findViewById(R.id.stateText2);
            newsTitle = itemView.findViewById(R.id.newsTitle2);
            itemView.findViewById(R.id.titleLayout2).setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.titleLayout).setVisibility(View.GONE);
        }
        // The author-row lookups read the base class's view field and run after the title views
        // are found.
        initSpiderView();
    }

    protected void initSpiderView() {
        listSpider = view.findViewById(R.id.listSpider);
        spiderAvatar = view.findViewById(R.id.spiderAvatar);
        spiderName = view.findViewById(R.id.spiderName);
        spiderTime = view.findViewById(R.id.spiderTime);
        spiderAttention = view.findViewById(R.id.spiderAttention);
    }

    public void setPhotoGroupBaseStyleOnlyTitle(ArticleItem item, Context mContext, boolean showComment) {
        setBaseInfo(item);

        // Array index i matches JSON entry i, so the first three images in the list fill the three
        // views from left to right.
        CornerBlurView[] views = new CornerBlurView[]{img1,img2,img3};

        boolean round = AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).isRound();
        float dimension = itemView.getResources().getDimension(R.dimen.defaultloading_roundradius);
        JSONArray jsonArray = null;

        // An empty or unparsable image field leaves jsonArray null, so every view is still resized
        // but none of them is loaded.
        if(!TextUtils.isEmpty(item.getImage())){
            try {
                jsonArray = new JSONArray(item.getImage() + "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        for(int i = 0;i<views.length;i++){

            CornerBlurView imageView = views[i];

            // Resize once the view has been measured
            if (imageView.getMeasuredWidth() > 0) {
                resizeItemImage(imageView);
            } else {
                // The listener removes itself at the first pre-draw with a nonzero width, so the
                // resize runs once per view; returning true lets that frame draw.
                imageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        if (imageView.getMeasuredWidth() > 0) {
                            imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                            resizeItemImage(imageView);
                        }
                        return true;
                    }
                });
            }

            JSONObject imgObj = null;

            // When the JSON list has fewer than three entries, the views past its end get no load
            // call.
            if(jsonArray != null && i < jsonArray.length()){
                imgObj = jsonArray.optJSONObject(i);
            }

            if(imgObj != null){
                // With rounding on, the first image passes the radius in its first and third
                // corner arguments and the third image in its second and fourth, while the middle
                // image loads with no radius.
                if(round){
                    if(i == 0){
                        img1.load(imgObj.optString("src"),dimension,0,dimension,0);
                    }else if(i == 2){
                        img3.load(imgObj.optString("src"),0,dimension,0,dimension);
                    }else {
                        img2.load(imgObj.optString("src"));
                    }
                }else {
                    views[i].load(imgObj.optString("src"));
                }

            }

        }

    }


    /**
     * Sets the title, tip and info views through NewsListUtil and decides whether the author row
     * is shown.
     */
    public void setBaseInfo(ArticleItem item) {
        this.item = item;
        NewsListUtil.INSTANCE.setNewsTitle(item, newsTitle, stateLayout, readPlayView, stateText);
        NewsListUtil.INSTANCE.setNewsItemTip(item, tvNewsTip, this);
        NewsListUtil.INSTANCE.setInfoView(item, infoView, this);

        // Only catalog types "37" and "30" show the author row; for these the item is expected to
        // carry a spider with a user id, because that id is read without a null check.
        if(catalogItem != null && !TextUtils.isEmpty(catalogItem.getCatalog_type())
                && ("37".equals(catalogItem.getCatalog_type()) || "30".equals(catalogItem.getCatalog_type()))){
            // Registers this holder with the host activity found from the view's context, keyed by
            // the author's user id, so follow changes reach onChanged.
            SpiderKit.INSTANCE.observer(ViewUtils.searchTintContextHostActivity(itemView.getContext()), this, item.getSpider().getUserId());
            if(listSpider != null){
                listSpider.setVisibility(View.VISIBLE);
            }
            NewsListUtil.INSTANCE.spiderAction(item,catalogItem,listSpider,spiderAvatar,spiderName, spiderTime,spiderAttention);

        }else {
            if(listSpider != null){
                listSpider.setVisibility(View.GONE);
            }
        }

    }


    /**
     * Sets the image height to a third of the usable screen width at a 4:3 ratio, using integer
     * division before the float divide. Example: width 1080, divider 8, margin 24 gives
     * 1080-16-48=1016, then 1016/3=338, then 338/1.3333334≈253.5, so the height is 253.
     */
    protected void resizeItemImage(View image) {
        ViewGroup.LayoutParams params = image.getLayoutParams();
        int spac = view.getResources().getDimensionPixelOffset(R.dimen.group_image_divider_size);
        int marginlr = view.getResources().getDimensionPixelOffset(R.dimen.appfactory_liststyle_marginlr);
        params.height = (int) (((view.getResources().getDisplayMetrics().widthPixels - spac * 2 - marginlr * 2) / 3) / 1.3333334f);

        image.setLayoutParams(params);
        image.requestLayout();
        // Invalidates the whole row, so the new height is drawn even when this runs from a
        // pre-draw callback.
        view.postInvalidate();
    }

    @Override
    public void onChanged(SpiderStatus spiderStatus) {
        if (item != null && item.getSpider() != null && item.getSpider().getUserId().equals(spiderStatus.getId())) {
            spiderAttention.setSelected(spiderStatus.getStatus());
            if (spiderAttention.isSelected()) {
                spiderAttention.setText("已关注");
            } else {
                spiderAttention.setText("+ 关注");
            }
        }
    }
}
