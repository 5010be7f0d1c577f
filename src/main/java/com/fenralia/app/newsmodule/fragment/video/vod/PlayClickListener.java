package com.fenralia.app.newsmodule.fragment.video.vod;

import android.view.View;
import android.view.ViewGroup;

import com.fenralia.app.model.news.ArticleItem;

/**
 * A tap on a row's play mark: the video plays in the row's container.
 */
public interface PlayClickListener {
    void onPlayIcoClick(View playParent, ViewGroup mVideoContainer, ArticleItem item);
}
