package com.fenralia.app.newsmodule.activity;

import com.fenralia.app.model.news.ArticleItem;

/**
 * A live audio (type 10): its title and summary, its audio playing.
 */
public class AudioLiveDetailActivity extends VideoLiveDetailActivity {

    @Override
    protected String media(ArticleItem item) {
        return item.getAudio();
    }
}
