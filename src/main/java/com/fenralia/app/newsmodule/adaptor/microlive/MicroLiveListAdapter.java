/*
 * Adapter for micro-live article rows. Each row view keeps a MicroLiveHolder in its tag, so later
 * binds reuse it. setViewHolderData hides any earlier CMS styling and then picks one presentation:
 * the CMS field style when it is allowed and applies, or else a server config value together with
 * the list flags chooses between a lazily inflated list layout, a big-image style, a short-video
 * style, and the default image-text layout inflated from a stub.
 */
package com.fenralia.app.newsmodule.adaptor.microlive;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.BaseNewsListStyleItemAdaptor;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

public class MicroLiveListAdapter extends BaseNewsListStyleItemAdaptor {


    /**
     * When true, the CMS field-style path is skipped, so the row always takes one of the
     * config-driven layouts.
     */
    public boolean isMicroLiveList = false;
    //是否推荐列表
    public boolean isRecommendList = false;

    public MicroLiveListAdapter() {
    }

    public MicroLiveListAdapter(Context mContext) {
        super(mContext);
    }

    public MicroLiveListAdapter(Context mContext, CatalogItem catalogItem) {
        super(mContext, catalogItem);
    }

    public MicroLiveListAdapter(Context mContext, CatalogItem catalogItem, boolean isMicroLiveList) {
        super(mContext, catalogItem);
        this.isMicroLiveList = isMicroLiveList;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_itemliststyle_microlive_collection;
    }

    @Override
    public void setNewsTypeViewHolderData(ViewGroup view, ArticleItem item, int viewType) {
        MicroLiveHolder holder = null;
        // A tag that is missing or of another type gets a new holder, which is stored on the view
        // for the next bind.
        if (view.getTag() != null && view.getTag() instanceof MicroLiveHolder) {
            holder = (MicroLiveHolder) view.getTag();
        }
        if (holder == null) {
            holder = new MicroLiveHolder(view, catalogItem);
            view.setTag(holder);
        }
        setViewHolderData(view, holder, item);
    }

    public void setViewHolderData(View view, MicroLiveHolder holder, ArticleItem item) {
        // Hiding the CMS holder first keeps styling from an earlier bind off this row whenever
        // this bind falls through to another layout.
        holder.cmsFieldStyleHolder.hide();
        // The type is set before the check below and expects getCmsCustomStyle() to return an
        // object.
        item.getCmsCustomStyle().type = 7;//7微直播
        // Short-circuit order means setCMSFieldStyle runs only when the first two conditions pass;
        // if it returns false, the row falls through to the other layouts.
        if (!isMicroLiveList && item.hasCmsCustomStyle() && holder.cmsFieldStyleHolder.setCMSFieldStyle(item)) {
            //有cms样式
            holder.baseImgTxtLayout.setVisibility(View.GONE);
        } else {
            // 其他类型
            if (!isEssenceList && AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getContent_list_micro_live() == 3) {
                if (isEssenceList || isRecommendList) {
                    // On first use the stub is replaced by its inflated view and reused afterwards.
                    if (holder.microLiveListLayout instanceof ViewStub) {
                        ViewStub mStub = (ViewStub) holder.microLiveListLayout;
                        holder.microLiveListLayout = mStub.inflate();
                        holder.initMicroLiveStyleHolder();
                    }
                    holder.microLiveListLayout.setVisibility(View.VISIBLE);
                    holder.microLiveStyleHolder.setBaseNewsItemData((ViewGroup) holder.microLiveListLayout, item, showComment, this.isLeftImgMode);
                } else {
                    // Otherwise the big-image style is set up and bound on every call.
                    holder.initBigStyleHolder();
                    holder.microLiveBigImageStyleHolder.setCMSStyleItemData(item);
                }
            } else if (!isEssenceList && AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getContent_list_micro_live() == 4) {
                holder.initShanShiPinStyle();
                holder.shanShiPinVideoStyle.setBaseNewsItemData(item);
            } else {
                // Inflating replaces the stub reference with the real view, so later binds skip
                // this branch and go straight to binding.
                if (holder.baseImgTxtLayout instanceof ViewStub) {
                    ViewStub mStub = (ViewStub) holder.baseImgTxtLayout;
                    holder.baseImgTxtLayout = mStub.inflate();
                    holder.initBaseStyleHolder();
                }
                holder.baseImgTxtLayout.setVisibility(View.VISIBLE);
                // Binds through the base adaptor with the default style holder that
                // initBaseStyleHolder has set up.
                setBaseNewsItemData((ViewGroup) holder.baseImgTxtLayout, holder.defaultStyleHolder, item);
            }
        }
    }

}
