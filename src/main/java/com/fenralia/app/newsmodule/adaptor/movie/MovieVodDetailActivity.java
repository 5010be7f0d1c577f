package com.fenralia.app.newsmodule.adaptor.movie;

import com.fenralia.app.newsmodule.activity.VideoLiveDetailActivity;

/**
 * A movie (type 17): its title and summary, its video playing.
 */
public class MovieVodDetailActivity extends VideoLiveDetailActivity {
}
