package com.fenralia.app.newsmodule.drama;

import com.fenralia.app.newsmodule.activity.VideoLiveDetailActivity;

/**
 * A drama (type 14): its title and summary, its video playing.
 */
public class DramaPlayActivity extends VideoLiveDetailActivity {
}
