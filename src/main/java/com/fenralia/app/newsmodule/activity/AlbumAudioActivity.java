package com.fenralia.app.newsmodule.activity;

/**
 * An audio album (type 10011): its title and summary, its audio playing.
 */
public class AlbumAudioActivity extends AudioLiveDetailActivity {
}
