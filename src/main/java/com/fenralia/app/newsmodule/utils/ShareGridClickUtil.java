package com.fenralia.app.newsmodule.utils;

import android.app.Activity;
import android.content.Intent;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;

/**
 * Shares an item's title and link through the platform picked in the share grid (its label).
 */
public class ShareGridClickUtil {

    public static void ShareGridClickHandle(String label, ArticleItem item, CatalogItem catalog, Activity activity, Object listener) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, item.getTitle());
        send.putExtra(Intent.EXTRA_TEXT, item.getTitle() + " " + item.getUrl());
        activity.startActivity(Intent.createChooser(send, label));
    }
}
