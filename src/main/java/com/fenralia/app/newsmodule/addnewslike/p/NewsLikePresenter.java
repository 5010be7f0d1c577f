package com.fenralia.app.newsmodule.addnewslike.p;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.addnewslike.LikeRefreshUtils;
import com.fenralia.app.newsmodule.addnewslike.m.AddLikeDataInvoke;
import com.fenralia.app.newsmodule.addnewslike.v.ILikesNumUpdate;
import com.fenralia.app.newsmodule.view.BadgeView;

/**
 * Sends the likes of a screen and hands the answers to it.
 */
public class NewsLikePresenter {

    public AddLikeDataInvoke addLikeDataInvoke;
    // 当前用户是否已赞
    private int isSupport;

    public NewsLikePresenter(Context context, final ILikesNumUpdate likesNumUpdate) {
        addLikeDataInvoke = new AddLikeDataInvoke(new DataInvokeCallBack<AddLikeDataInvoke.AddLikeDataReciver>() {
            @Override
            public void success(AddLikeDataInvoke.AddLikeDataReciver data) {
                likesNumUpdate.updateLikesSuccess(data);
            }

            @Override
            public void fault(Object data) {
                likesNumUpdate.updateLikesFault(data);
            }
        });
    }

    public int getIsSupport() {
        return isSupport;
    }

    public void setIsSupport(int isSupport) {
        this.isSupport = isSupport;
    }

    /**
     * Shows the article's like count and state; a tap likes it, or takes the like back when the
     * button shows it liked.
     */
    public static void initLikes(final AddLikeDataInvoke invoke, ImageView likeView, BadgeView badgeView,
                                 final ArticleItem item, final Context context) {
        badgeView.setText(String.valueOf(item.getSupportCount()));
        badgeView.setVisibility(item.getSupportCount() > 0 ? View.VISIBLE : View.GONE);
        likeView.setSelected(item.getIsSupport() == 1);
        badgeView.setSelected(item.getIsSupport() == 1);
        likeView.setOnClickListener(v -> invoke.addLike(item.getId(), LikeRefreshUtils.likeUser(context), v.isSelected() ? 0 : 1));
    }

    /**
     * The same with a plain count text, for a thing of the type (1: an article).
     */
    public static void initLikes(final AddLikeDataInvoke invoke, View likeView, TextView countView,
                                 final ArticleItem item, final Context context, int type) {
        countView.setText(String.valueOf(item.getSupportCount()));
        likeView.setSelected(item.getIsSupport() == 1);
        likeView.setOnClickListener(v -> invoke.addLike(item.getId(), LikeRefreshUtils.likeUser(context), v.isSelected() ? 0 : 1));
    }
}
