/*
 * Picks one of five row styles for each article, inflates that style's layout once per recycled
 * row and keeps its holder as the view's tag. getItemViewType decides the style from the item's
 * CMS custom style, then from its type and image count. layoutOf and newHolder map that style to a
 * layout and a holder, and getView binds through whichever interface the holder has. Every created
 * holder is kept, so refresh can call destroy on all of them.
 */
package com.fenralia.app.newsmodule.adaptor;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.BaseStyleViewHolder;
import com.fenralia.app.newsmodule.adaptor.basenews.IAdapterRefresh;
import com.fenralia.app.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;
import com.fenralia.app.newsmodule.adaptor.cmsfieldstyle.CMSFieldBigImgTag;
import com.fenralia.app.newsmodule.adaptor.cmsfieldstyle.CMSFieldMultipleStyleTag;
import com.fenralia.app.newsmodule.adaptor.cmsfieldstyle.CMSFieldOnlyImgTag;
import com.fenralia.app.newsmodule.adaptor.cmsfieldstyle.CMSStyleItemHandle;
import com.fenralia.app.newsmodule.adaptor.groupimage.GroupPhotoNewsDefaultStyle4MutipleImgModeHolder;
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a news list by their style: the CMS custom styles (big image 1/7/11, three images
 * 2, one wide image 3), group photos with three pictures, else the title row with its picture.
 */
public class NewsListItemStyleAdaptor extends NewsListItemBaseAdaptor implements IAdapterRefresh {

    /**
     * Values run from 0 to 4 because ListView needs every view type to be below getViewTypeCount.
     */
    static final int STYLE_NORMAL = 0;
    static final int STYLE_GROUP_PHOTO = 1;
    static final int STYLE_CMS_BIG = 2;
    static final int STYLE_CMS_THREE = 3;
    static final int STYLE_CMS_ONLY_IMG = 4;

    public ListView listView;
    protected final PlayClickListener playClickListener;
    /**
     * Grows by one for each inflated row and is not emptied here, so refresh reaches every row
     * made so far.
     */
    private final List<BaseStyleViewHolder> holders = new ArrayList<>();

    public NewsListItemStyleAdaptor(Context context, PlayClickListener playClickListener) {
        super(context);
        this.playClickListener = playClickListener;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of style constants, or ListView fails when it recycles rows.
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        ArticleItem item = getItem(position);
        // A missing custom style counts as 0, which matches no CMS case. CMS styles are tested
        // before the group-photo rule, so a type-2 item with custom style 2 becomes
        // STYLE_CMS_THREE.
        int cms = item.getCmsCustomStyle() == null ? 0 : item.getCmsCustomStyle().type;
        if (cms == 1 || cms == 7 || cms == 11) return STYLE_CMS_BIG;
        if (cms == 2) return STYLE_CMS_THREE;
        if (cms == 3) return STYLE_CMS_ONLY_IMG;
        // E.g. a type-2 item whose image is a JSON array of 3 entries counts 3 and becomes a group
        // photo; with 2 entries it stays a normal row.
        if (item.getType() == 2 && imageCount(item) >= 3) return STYLE_GROUP_PHOTO;
        return STYLE_NORMAL;
    }

    /**
     * Empty image text, or text that is not a JSON array, counts as 0 images.
     */
    private static int imageCount(ArticleItem item) {
        if (TextUtils.isEmpty(item.getImage())) return 0;
        try {
            return new JSONArray(item.getImage()).length();
        } catch (JSONException e) {
            return 0;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int style = getItemViewType(position);
        // Only a new row gets a layout and a holder. A recycled convertView already carries the
        // holder for this style, because ListView recycles rows by view type.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(layoutOf(style), parent, false);
            BaseStyleViewHolder holder = newHolder(style, convertView);
            holders.add(holder);
            convertView.setTag(holder);
        }
        BaseStyleViewHolder holder = (BaseStyleViewHolder) convertView.getTag();
        // Set on every bind, because the holder took the catalog when it was created and the field
        // may have changed since.
        holder.catalogItem = catalogItem;
        ArticleItem item = getItem(position);
        // The holder's class chooses the bind call. Holders that are neither CMS handlers nor
        // group photos come from newHolder's default case, which is what makes the final cast
        // hold.
        if (holder instanceof CMSStyleItemHandle) {
            ((CMSStyleItemHandle) holder).setCMSStyleItemData(item);
        } else if (holder instanceof GroupPhotoNewsDefaultStyle4MutipleImgModeHolder) {
            ((GroupPhotoNewsDefaultStyle4MutipleImgModeHolder) holder).setPhotoGroupBaseStyleOnlyTitle(item, mContext, true);
        } else {
            ((NewsListViewBaseStyleHolder) holder).setBaseNewsItemData((ViewGroup) convertView, item, true, false);
        }
        return convertView;
    }

    private static int layoutOf(int style) {
        switch (style) {
            // Group photos and CMS style 2 share the three-image layout but keep separate view
            // types, so neither holder is ever handed the other's row.
            case STYLE_GROUP_PHOTO:
                return R.layout.news_list_item_three_img;
            case STYLE_CMS_BIG:
                return R.layout.news_list_item_cms_big;
            case STYLE_CMS_THREE:
                return R.layout.news_list_item_three_img;
            case STYLE_CMS_ONLY_IMG:
                return R.layout.news_list_item_cms_only_img;
            default:
                return R.layout.news_list_item_normal;
        }
    }

    private BaseStyleViewHolder newHolder(int style, View view) {
        switch (style) {
            case STYLE_GROUP_PHOTO:
                return new GroupPhotoNewsDefaultStyle4MutipleImgModeHolder(view, catalogItem);
            case STYLE_CMS_BIG:
                return new CMSFieldBigImgTag(view, playClickListener, catalogItem);
            case STYLE_CMS_THREE:
                return new CMSFieldMultipleStyleTag(view, catalogItem);
            case STYLE_CMS_ONLY_IMG:
                return new CMSFieldOnlyImgTag(view, catalogItem);
            default:
                return new NewsListViewBaseStyleHolder(view, catalogItem);
        }
    }

    /** The rows stop listening; those shown again listen anew when bound. */
    @Override
    public void refresh() {
        for (BaseStyleViewHolder holder : holders) {
            holder.destroy();
        }
    }
}
