/*
 * Renders a component as a swiping image carousel that is sized to the screen width and tapped to
 * open an article. setViewHolderData reads the component's raw JSON: carousel options come from
 * "other_field" and slides from "element". It fills three index-aligned lists (articles, titles,
 * image URLs), configures the carousel and starts it. The image loader from getViewLoader draws
 * each page by looking up those lists by position. The click listener looks up the article list
 * the same way, so the lists must stay the same length and order.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenralia.app.assembly.views.CornerBlurView;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.news.PayTipsUtilsKt;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.newsmodule.view.PreviewCarouselView;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Component20Holder extends BaseViewHolder {
    //    轮播器
    private PreviewCarouselView banner;
    /**
     * Maximum lines for each slide title; it is clamped to 0..2 before the carousel starts.
     */
    private int title_line = 1;
    //    文字描述对齐的方式，默认底部居左对齐
    private int title_position;
    private int is_loop;
    private int is_auto;
    /**
     * Seconds between auto-advances; it is multiplied by 1000, and values of 0 or less leave the
     * delay unchanged.
     */
    private int keep_time;
    private int titleGravity =  Gravity.BOTTOM;
    ComponentItem componentItem;
    /**
     * Parsed slides; the position passed to the click and display callbacks indexes this list
     * directly.
     */
    final List<ArticleItem> bannerData = new ArrayList<>();
    List<CharSequence> bannerTitles = new ArrayList<>();
    List<String> bannerImages = new ArrayList<>();
    public Component20Holder(@NonNull View itemView) {
        super(itemView);
        banner = itemView.findViewById(R.id.banner);

        // The click needs componentItem to be set already, since the navigation id, category and
        // style are copied from it into a temporary catalog.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                ArticleItem item = bannerData.get(position);
                CatalogItem catalogItemTmp = new CatalogItem();
                // catalogItem is inherited; when it is unset, the temporary catalog gets no name.
                if (catalogItem != null) {
                    catalogItemTmp.setCatname(catalogItem.getCatname());
                }
                catalogItemTmp.setCatid(componentItem.getNavigate_id() + "");
                catalogItemTmp.setCatalog_type(componentItem.getCategory() + "");
                catalogItemTmp.setCatalogStyle(componentItem.getStyle());
                NewsItemClickUtils.OpenItemNewsHandle(getContext(), item.getType(), item, catalogItemTmp, item.getTags(), false);
            }
        });
        initBannerConfig();
    }

    public void setViewHolderData(ComponentItem componentItem) {
        // Rebinding the same object is skipped, so the carousel is not rebuilt or restarted while
        // scrolling.
        if (componentItem == this.componentItem) return;

        this.componentItem = componentItem;
        // All three lists are cleared together to keep them index-aligned for the new data.
        bannerTitles.clear();
        bannerImages.clear();
        bannerData.clear();
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        float bannerWidth = dm.widthPixels;
        float ratio;
        // The height is screen width divided by width/height: a 750x300 component on a 1080 px
        // screen gives ratio 2.5 and a height of 432 px. A missing size falls back to 16:9, which
        // gives 607 px.
        if (componentItem.height != 0 && componentItem.width != 0) {
            ratio = componentItem.width / (componentItem.height * 1.0f);
        } else ratio = 16.0f / 9;

        int height = (int) (bannerWidth / ratio);
        ViewGroup.LayoutParams rlParams = banner.getLayoutParams();
        rlParams.height = height;
        banner.setLayoutParams(rlParams);

        try {
            JSONObject originObject = componentItem.orginDataObject;
            JSONObject other_field = originObject.optJSONObject("other_field");
            // When other_field exists, keys missing from it read as 0, so autoplay is off and no
            // delay is set. Without other_field, autoplay is on with a 5 second delay.
            if (other_field != null) {
                title_line = other_field.optInt("title_line", 1);
                is_loop = other_field.optInt("is_loop");
                is_auto = other_field.optInt("is_auto");
                keep_time = other_field.optInt("keep_time");
                title_position = other_field.optInt("title_position");
            } else {
                title_line = 1;
                is_loop = 0;
                is_auto = 1;
                keep_time = 5;
                title_position = 0;
                banner.isAutoPlay(true).setDelayTime(5 * 1000);
            }


            View bottomLayout = banner.indicator;
            // This positions the shared indicator, which is hidden anyway once the carousel
            // starts.
            switch (title_position) {
//                0 - 底部居左
//                1 - 左上角
//                2 - 不显示文字描述
                case 0:{
                    RelativeLayout.LayoutParams bottomLayoutRlp = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
                    bottomLayoutRlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    bottomLayout.setLayoutParams(bottomLayoutRlp);
                    titleGravity = Gravity.BOTTOM;
                }
                    break;
                case 1:
                    RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
                    rlp.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    bottomLayout.setLayoutParams(rlp);
                    titleGravity = Gravity.TOP;
                    break;
                case 2:
                default:
                    bottomLayout.setVisibility(View.GONE);
                    break;
            }


            JSONArray elements = originObject.optJSONArray("element");
            // Null entries are skipped. If an exception occurs, the slides parsed before it are
            // kept and binding continues.
            for (int i = 0; elements != null && i < elements.length(); i++) {
                JSONObject element = elements.optJSONObject(i);
                if (element != null) {
                    ArticleItem vv = ArticleItem.parse(element);
                    bannerData.add(vv);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Applies autoplay and delay early; the same settings are applied again just before start.
        setViewStyle();

        for (ArticleItem item : bannerData) {
            // Each title carries the pay label made by payTips, with its text, size and corner
            // radius taken from resources.
            bannerTitles.add(PayTipsUtilsKt.payTips(item, itemView.getContext(), itemView.getContext().getResources().getString(R.string.pay_a_pei), itemView.getResources().getDimension(R.dimen.pay_label_size), (int) itemView.getResources().getDimension(R.dimen.pay_label_bgradius)));
            bannerImages.add(item.getLogo());
        }
        // With no slides, the whole carousel is hidden rather than shown empty.
        if (bannerData.size() == 0) {
            banner.setVisibility(View.GONE);
        } else {
            banner.setVisibility(View.VISIBLE);
        }
        // Example: a configured value of 5 becomes 2 and -1 becomes 0, before any page reads it as
        // its max line count.
        if (title_line < 0) {
            title_line = 0;
        } else if (title_line > 2) {
            title_line = 2;
        }

        banner.setBannerStyle(0);

        banner.setImages(bannerImages);
        banner.setBannerTitles(bannerTitles);
        //自动轮播
        banner.isAutoPlay(is_auto == 1);
        //轮播间隔
        if (keep_time > 0)
            banner.setDelayTime(keep_time * 1000);
        //指示器
        banner.setIndicatorGravity(5);
        // Keeps up to three pages on each side of the current one alive.
        banner.setOffscreenPageLimit(3);
        //开始
        banner.start();
        try {
            // The 27 px margin separates neighbouring pages. The indicator is hidden after start,
            // whatever title_position chose.
            banner.viewPager.setPageMargin(27);
            banner.indicator.setVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Supplies the page factory and the per-page binder that the carousel calls for each slide.
     */
    protected ImageLoaderInterface getViewLoader() {
        ImageLoaderInterface imageLoaderInterface = new ImageLoaderInterface() {
            @Override
            public void displayImage(Context context, Object path, View imageView) {
                CornerBlurView imageView1 = imageView.findViewById(R.id.image_banner);
                LinearLayout bottomLayout = imageView.findViewById(R.id.bottomLabelLayout);
                TextView titleTv = imageView.findViewById(R.id.tv_banner_title);
                // The cast needs the caption layout's parent in preview_carouse_item to be a
                // FrameLayout.
                FrameLayout.LayoutParams bottomLayoutLp = (FrameLayout.LayoutParams)bottomLayout.getLayoutParams();
              titleTv.setSingleLine(false);
                // The value is read at draw time, so the clamped title_line applies.
                titleTv.setMaxLines(title_line);
                titleTv.setVisibility(View.VISIBLE);
                Resources resources = bottomLayout.getContext().getResources();
                switch (title_position) {
//                0 - 底部居左
//                1 - 左上角
//                2 - 不显示文字描述
                    case 0:{
                        bottomLayoutLp.gravity =Gravity.BOTTOM;
                        Drawable bottomGradientDrawable = resources.getDrawable(R.drawable.banner_text_gradientbg);
                        bottomLayout.setBackground(bottomGradientDrawable);
                    }
                    break;
                    case 1:
                        bottomLayoutLp.gravity = Gravity.TOP;
                        Drawable topGradientDrawable = resources.getDrawable(R.drawable.banner_text_gradientbg_top);
                        bottomLayout.setBackground(topGradientDrawable);
                        break;
                    case 2:
                    default:
                        bottomLayout.setVisibility(View.GONE);
                        break;
                }
                bottomLayout.setLayoutParams(bottomLayoutLp);
                // path is treated as an Integer position into the three lists; any other type
                // fails the cast.
                int position = (int) path;

                ArticleItem item = bannerData.get(position);

                // 15：直播
                if (item.getType() == 15) {
                    ConstraintLayout liveInfo = imageView.findViewById(R.id.liveInfo);
                    TextView viewers = imageView.findViewById(R.id.viewers);
                    ImageView live_status = imageView.findViewById(R.id.live_status);
                    liveInfo.setVisibility(View.VISIBLE);
                    if (item.liveStatus == 1) {
                        viewers.setText(item.getHitCount() + "观看");
                        live_status.setImageResource(R.drawable.living);
                        // The measured width exists only after layout. The listener removes
                        // itself after applying the margin on the first pre-draw, and returning
                        // true lets drawing go on.
                        live_status.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                live_status.getViewTreeObserver().removeOnPreDrawListener(this);
                                int liveImageWidth = live_status.getMeasuredWidth();
                                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) viewers.getLayoutParams();
                                // Example: a badge 60 px wide with dimen8 at 16 px gives a 44 px
                                // start margin, so the count overlaps the badge's end.
                                marginLayoutParams.setMarginStart(liveImageWidth - getContext().getResources().getDimensionPixelOffset(R.dimen.dimen8));
                                viewers.setLayoutParams(marginLayoutParams);
                                return true;
                            }
                        });
                    } else if (item.liveStatus == 0) {
                        viewers.setVisibility(View.GONE);
                        live_status.setImageResource(R.drawable.live_preview);
                    } else {
                        liveInfo.setVisibility(View.GONE);
                    }
                }

                Log.d("ImageLoaderInterface", "url == " + bannerImages.get(position) + "  titles:" + bannerTitles.get(position) );
                imageView1.load(bannerImages.get(position), false);
                titleTv.setText(bannerTitles.get(position));
            }

            @Override
            public View createImageView(Context context) {
                // Inflated with no parent, so the layout's root must be a CardView for the cast to
                // succeed.
                CardView simpleDraweeView = (CardView) LayoutInflater.from(context).inflate(R.layout.preview_carouse_item,null,false);
                return simpleDraweeView;
            }
        };
        return imageLoaderInterface;
    }

    protected void initBannerConfig() {
        // Called from the constructor, so every page is drawn through this loader.
        banner.setImageLoader(getViewLoader());
    }

    private void setViewStyle() {
        banner.isAutoPlay(is_auto == 1);
        if (keep_time > 0)
            banner.setDelayTime(keep_time *1000);
    }
}
