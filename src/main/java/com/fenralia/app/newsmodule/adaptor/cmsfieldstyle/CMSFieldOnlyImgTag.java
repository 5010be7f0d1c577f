/*
 * Binds an article to a card with one wide image whose height is the screen width divided by 4.5.
 * getView always uses the first title block. setCMSStyleItemData loads the first custom image
 * path, and loads nothing when the list is empty.
 */
package com.fenralia.app.newsmodule.adaptor.cmsfieldstyle;

import android.view.View;

import androidx.annotation.NonNull;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.CornerBlurView;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

public class CMSFieldOnlyImgTag extends BaseCMSStyleTag implements CMSStyleItemHandle {

    public CMSFieldOnlyImgTag(@NonNull View view, CatalogItem catalogItem) {
        super(view, catalogItem);
    }

    @Override
    public void setCMSStyleItemData(ArticleItem info) {
        inflate();
        this.setBaseInfo(info);

        int screenWidth = view.getResources().getDisplayMetrics().widthPixels;
        float ratio = 9F / 2;
        // For example, a 1080px-wide screen gives (int)(1080 / 4.5) = 240px.
        mImageView.getLayoutParams().height = (int) (screenWidth / ratio);
        mImageView.requestLayout();

        if (info.getCmsCustomStyle().getImgPath().size() > 0) {
            String imgPath = info.getCmsCustomStyle().getImgPath().get(0);
            boolean roundShape = AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).isRound();
            mImageView.load(imgPath, roundShape);
        }

    }

    /**
     * Set in getView; setCMSStyleItemData dereferences it, so getView must have run first.
     */
    public CornerBlurView mImageView;

    @Override
    public void getView() {
        initSpiderView();
        this.mImageView = Utility.findViewById(view, R.id.onlyImageView);

        tvNewsTip = view.findViewById(R.id.tvNewsTip);
        infoView = view.findViewById(R.id.infoView);

        this.stateLayout = view.findViewById(R.id.stateLayout);
        this.readPlayView = view.findViewById(R.id.readPlayView);
        this.stateText = view.findViewById(R.id.stateText);
        this.newsTitle = view.findViewById(R.id.newsTitle);
        view.findViewById(R.id.titleLayout).setVisibility(View.VISIBLE);
        view.findViewById(R.id.titleLayout2).setVisibility(View.GONE);

    }
}
