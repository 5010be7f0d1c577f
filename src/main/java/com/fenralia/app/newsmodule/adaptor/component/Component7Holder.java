/*
 * Fills a banner view from a component's raw JSON. other_field sets the banner's title position,
 * looping, auto-switching and interval, and each object in element is parsed into an ArticleItem.
 * The banner gets two lists that stay in step: bannerData with the articles, and the items passed
 * to setItems with titles and pictures. Because of this, the index of a shown picture matches its
 * article.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.view.View;

import androidx.annotation.NonNull;

import com.fenralia.app.assembly.banner.NetImageBanner7Component;
import com.fenralia.app.assembly.banner.NetImageBannerX;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Component 7, the banner that the list snaps to when it comes to rest over it: its elements'
 * pictures with their titles and summaries (NetImageBanner7Component), styled by other_field.
 */
public class Component7Holder extends BaseViewHolder {
    private final NetImageBanner7Component banner;

    public Component7Holder(@NonNull View itemView) {
        super(itemView);
        banner = itemView.findViewById(R.id.banner7);
    }

    public void setViewHolderData(ComponentItem componentItem) {
        // Without other_field, the banner keeps whatever settings it already has, including those
        // from an earlier bind of this holder.
        JSONObject otherField = componentItem.orginDataObject.optJSONObject("other_field");
        if (otherField != null) {
            banner.position = otherField.optInt("title_position");
            banner.allowLoopTouch = otherField.optInt("is_loop") == 1;
            banner.autoSwitch = otherField.optInt("is_auto") == 1;
            // keep_time is in seconds, so 5 becomes 5000 ms. A zero, negative or missing value
            // keeps the current interval.
            if (otherField.optInt("keep_time") > 0) banner.switchInterval = otherField.optInt("keep_time") * 1000L;
        }
        // Cleared before refilling so a rebind does not add to the previous component's articles.
        // Entries of element that are not objects are skipped in both lists alike.
        banner.bannerData.clear();
        List<NetImageBannerX.BannerItem> items = new ArrayList<>();
        JSONArray elements = componentItem.orginDataObject.optJSONArray("element");
        for (int i = 0; elements != null && i < elements.length(); i++) {
            JSONObject element = elements.optJSONObject(i);
            if (element == null) continue;
            ArticleItem item = ArticleItem.parse(element);
            banner.bannerData.add(item);
            items.add(new NetImageBannerX.BannerItem(item.getTitle(), item.getLogo()));
        }
        banner.setItems(items);
    }
}
