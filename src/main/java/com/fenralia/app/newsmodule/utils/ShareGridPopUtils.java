/*
 * Inflates the share panel into a focusable PopupWindow as wide as the screen at the bottom of
 * parent, and wires the WEIXIN, WEIXIN_CIRCLE and QQ buttons to one SocialShareInfo built from the
 * item. A platform tap dismisses the window and passes that info to SocialShareControl; cancel
 * only dismisses. The window is returned so the caller can close it.
 */
package com.fenralia.app.newsmodule.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.share.SocialShareControl;
import com.fenralia.app.share.SocialShareInfo;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * The share panel of an item: a row of platforms at the bottom of the screen; a tap shares the
 * item's page there.
 */
public class ShareGridPopUtils {

    /**
     * hideCollect, hideFont: the panel's rows for collecting and the text size, which this panel
     * doesn't have.
     */
    public static PopupWindow show(final Activity activity, final ArticleItem item, CatalogItem catalogItem,
                                   boolean hideCollect, boolean hideFont, View parent) {
        View panel = LayoutInflater.from(activity).inflate(R.layout.share_grid_pop, null);
        // The last argument makes the window focusable, so it takes focus from the activity while
        // shown.
        final PopupWindow pop = new PopupWindow(panel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The item's url is shared when set; an empty or null one falls back to getHtmlUrl.
        String url = TextUtils.isEmpty(item.getUrl()) ? item.getHtmlUrl() : item.getUrl();
        // One info object, built before the panel shows, serves all three buttons.
        final SocialShareInfo info = new SocialShareInfo(url, item.getTitle(), item.getSummary(), item.getLogo());
        bind(panel, R.id.shareWeixin, SHARE_MEDIA.WEIXIN, activity, info, pop);
        bind(panel, R.id.shareCircle, SHARE_MEDIA.WEIXIN_CIRCLE, activity, info, pop);
        bind(panel, R.id.shareQQ, SHARE_MEDIA.QQ, activity, info, pop);
        panel.findViewById(R.id.shareCancel).setOnClickListener(v -> pop.dismiss());
        pop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        return pop;
    }

    /**
     * Gives the button id a tap that closes the panel before sharing, so the panel is gone when
     * the platform's screen opens.
     */
    private static void bind(View panel, int id, final SHARE_MEDIA platform, final Activity activity,
                             final SocialShareInfo info, final PopupWindow pop) {
        panel.findViewById(id).setOnClickListener(v -> {
            pop.dismiss();
            SocialShareControl.share(activity, platform, info);
        });
    }
}
