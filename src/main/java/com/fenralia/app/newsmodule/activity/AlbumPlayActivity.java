package com.fenralia.app.newsmodule.activity;

/**
 * A video album (type 10010): its title and summary, its video playing.
 */
public class AlbumPlayActivity extends VideoLiveDetailActivity {
}
