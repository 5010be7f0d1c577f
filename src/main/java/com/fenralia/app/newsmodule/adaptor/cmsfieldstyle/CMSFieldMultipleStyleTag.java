/*
 * Binds an article to a card with three images side by side. getView uses the server's getThree()
 * value to choose which title block holds the title views. setCMSStyleItemData binds the base info
 * and then goes through three slots. For each slot it sets the image height from the screen width,
 * which it does at once if the view is already measured or on the next pre-draw otherwise. Each
 * slot then shows the matching custom image path or is hidden if there is none. When round images
 * are on, only the first and third images get the corner radius.
 */
package com.fenralia.app.newsmodule.adaptor.cmsfieldstyle;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

import com.fenralia.app.assembly.views.CornerBlurView;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

public class CMSFieldMultipleStyleTag extends BaseCMSStyleTag implements CMSStyleItemHandle {

    CornerBlurView img1; //第一张图片
    CornerBlurView img2; //第二张图片
    CornerBlurView img3; //第三张图片


    public CMSFieldMultipleStyleTag(@NonNull View view, CatalogItem catalogItem) {
        super(view, catalogItem);

    }

    @Override
    public void getView() {
        initSpiderView();
        img1 = view.findViewById(R.id.img1);
        img2 = view.findViewById(R.id.img2);
        img3 = view.findViewById(R.id.img3);

        tvNewsTip = view.findViewById(R.id.tvNewsTip);
        infoView = view.findViewById(R.id.infoView);

        if (AppFactoryGlobalConfig.getAppServerConfigInfo(view.getContext()).getThree() == 1) {
            this.stateLayout = view.findViewById(R.id.stateLayout);
            this.readPlayView = view.findViewById(R.id.readPlayView);
            this.stateText = view.findViewById(R.id.stateText);
            this.newsTitle = view.findViewById(R.id.newsTitle);
            view.findViewById(R.id.titleLayout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.titleLayout2).setVisibility(View.GONE);
        } else {
            this.stateLayout = view.findViewById(R.id.stateLayout2);
            this.readPlayView = view.findViewById(R.id.readPlayView2);
            this.stateText = view.findViewById(R.id.stateText2);
            this.newsTitle = view.findViewById(R.id.newsTitle2);
            view.findViewById(R.id.titleLayout2).setVisibility(View.VISIBLE);
            view.findViewById(R.id.titleLayout).setVisibility(View.GONE);
        }
    }

    @Override
    public void setCMSStyleItemData(ArticleItem info) {
        inflate();
        this.setBaseInfo(info);

        // Slot index equals the index into the image-path list.
        CornerBlurView[] imgs = new CornerBlurView[]{img1, img2, img3};
        boolean roundShape = AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).isRound();

        float roun = itemView.getResources().getDimension(R.dimen.defaultloading_roundradius);
        // The index lives in a one-element array, so the loop changes its contents rather than the
        // variable.
        for (final int[] i = {0}; i[0] < 3; i[0]++) {
            CornerBlurView itemImageView = imgs[i[0]];
            // The measured width only decides when to resize. resizeItemImage works out the size
            // from the screen width, not from the view.
            if (itemImageView.getMeasuredWidth() > 0) {
                resizeItemImage(itemImageView);
            } else {
                itemImageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Frames before layout measure as 0 wide. The listener stays until it sees
                        // a width, and returning true each time lets those frames draw.
                        if (itemImageView.getMeasuredWidth() > 0) {
                            itemImageView.getViewTreeObserver().removeOnPreDrawListener(this);
                            resizeItemImage(itemImageView);
                        }
                        return true;
                    }
                });
            }
            // With fewer than three paths, the remaining slots are hidden. An empty list loads
            // no image.
            boolean hasImage = i[0] < info.getCmsCustomStyle().getImgPath().size();
            // INVISIBLE keeps the slot's space, so the shown images keep their width and position.
            imgs[i[0]].setVisibility(hasImage ? View.VISIBLE : View.INVISIBLE);
            if (hasImage) {
                String imagePath = info.getCmsCustomStyle().getImgPath().get(i[0]);
                // The first and third images get the radius in complementary argument positions,
                // and the middle one loads with no radius.
                if (roundShape) {
                    if (i[0] == 0) {
                        img1.load(imagePath, roun, 0, roun, 0);
                    } else if (i[0] == 2) {
                        img3.load(imagePath, 0, roun, 0, roun);
                    } else {
                        img2.load(imagePath);
                    }
                } else {
                    imgs[i[0]].load(imagePath);
                }
            }

        }

    }

    /**
     * Height = one third of (screen width − two dividers − two side margins), divided by 4/3. For
     * example, 1080px with 6px dividers and 15px margins gives (1080 − 12 − 30) / 3 = 346, and
     * (int)(346 / 1.333…) = 259. The width in the params is left alone.
     */
    protected void resizeItemImage(View imgCornerBlurView) {
        ViewGroup.LayoutParams params = imgCornerBlurView.getLayoutParams();

        int dividerWidth = view.getResources().getDimensionPixelOffset(R.dimen.group_image_divider_size) * 2;
        int paddingWidth = view.getResources().getDimensionPixelOffset(R.dimen.appfactory_liststyle_marginlr) * 2;
        int horPixels = view.getResources().getDisplayMetrics().widthPixels;
        int imageWidth = (horPixels - dividerWidth - paddingWidth) / 3;
        float ratio = 4f / 3;

        params.height = (int) (imageWidth / ratio);


        imgCornerBlurView.setLayoutParams(params);
        imgCornerBlurView.requestLayout();

        view.postInvalidate();
    }
}
