package com.fenralia.app.newsmodule.adaptor.basenews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.adaptor.NewsListItemBaseAdaptor;

/**
 * A news list whose rows are made of one layout (getLayoutResID()) and bound by the subclass
 * (setNewsTypeViewHolderData) in the style that the item and the server's settings ask for.
 */
public abstract class BaseNewsListStyleItemAdaptor extends NewsListItemBaseAdaptor {

    /** A list of picked (essence) items; rows show their comment count; images on the left. */
    public boolean isEssenceList;
    public boolean showComment = true;
    public boolean isLeftImgMode;

    public BaseNewsListStyleItemAdaptor() {
        this(null);
    }

    public BaseNewsListStyleItemAdaptor(Context context) {
        super(context);
    }

    public BaseNewsListStyleItemAdaptor(Context context, CatalogItem catalogItem) {
        super(context);
        this.catalogItem = catalogItem;
    }

    public abstract int getLayoutResID();

    public abstract void setNewsTypeViewHolderData(ViewGroup view, ArticleItem item, int viewType);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(getLayoutResID(), parent, false);
        }
        setNewsTypeViewHolderData((ViewGroup) convertView, getItem(position), getItemViewType(position));
        return convertView;
    }

    /** The default row: the list style's title, picture, summary and info line. */
    public void setBaseNewsItemData(ViewGroup view, NewsListViewBaseStyleHolder holder, ArticleItem item) {
        holder.setBaseNewsItemData(view, item, showComment, isLeftImgMode);
    }
}
