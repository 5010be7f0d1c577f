package com.fenralia.app.newsmodule.adaptor.microlive;

import android.view.View;
import android.view.ViewStub;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.BaseStyleViewHolder;
import com.fenralia.app.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;
import com.fenralia.app.newsmodule.adaptor.cmsfieldstyle.CMSFieldBigImgTag;
import com.torvarex.project.shanshipin.listadpter.ShanShiPinProLibHolder;

/**
 * A micro-live row: its styles wait as stubs in the row until first shown - the item's CMS style,
 * the default picture-and-text row, the list row and the big picture (both in the news list's
 * style) and the short-video cell.
 */
public class MicroLiveHolder extends BaseStyleViewHolder {

    public final CmsFieldStyleHolder cmsFieldStyleHolder = new CmsFieldStyleHolder();
    public View baseImgTxtLayout;
    public View microLiveListLayout;
    public NewsListViewBaseStyleHolder defaultStyleHolder;
    public NewsListViewBaseStyleHolder microLiveStyleHolder;
    public CMSFieldBigImgTag microLiveBigImageStyleHolder;
    public ShanShiPinProLibHolder shanShiPinVideoStyle;

    public MicroLiveHolder(View view, CatalogItem catalogItem) {
        super(view, catalogItem);
        baseImgTxtLayout = view.findViewById(R.id.baseImgTxtLayout);
        microLiveListLayout = view.findViewById(R.id.microLiveListLayout);
    }

    public void initBaseStyleHolder() {
        defaultStyleHolder = new NewsListViewBaseStyleHolder(baseImgTxtLayout, catalogItem);
    }

    public void initMicroLiveStyleHolder() {
        microLiveStyleHolder = new NewsListViewBaseStyleHolder(microLiveListLayout, catalogItem);
    }

    public void initBigStyleHolder() {
        if (microLiveBigImageStyleHolder == null) {
            View big = ((ViewStub) itemView.findViewById(R.id.microLiveBigImageLayout)).inflate();
            microLiveBigImageStyleHolder = new CMSFieldBigImgTag(big, null, catalogItem);
        }
    }

    public void initShanShiPinStyle() {
        if (shanShiPinVideoStyle == null) {
            shanShiPinVideoStyle = new ShanShiPinProLibHolder(((ViewStub) itemView.findViewById(R.id.shanShiPinVideoLayout)).inflate());
        }
    }

    /** The row in the item's CMS style (a big picture), over the others. */
    public class CmsFieldStyleHolder {
        private View layout;
        private CMSFieldBigImgTag tag;

        public void hide() {
            if (layout != null) {
                layout.setVisibility(View.GONE);
            }
        }

        /** True: the row shows the item in its CMS style. */
        public boolean setCMSFieldStyle(ArticleItem item) {
            if (layout == null) {
                layout = ((ViewStub) itemView.findViewById(R.id.cmsFieldStyleLayout)).inflate();
                tag = new CMSFieldBigImgTag(layout, null, catalogItem);
            }
            layout.setVisibility(View.VISIBLE);
            tag.setCMSStyleItemData(item);
            return true;
        }
    }
}
