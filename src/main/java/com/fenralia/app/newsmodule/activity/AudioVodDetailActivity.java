package com.fenralia.app.newsmodule.activity;

/**
 * An audio on demand (type 11): its title and summary, its audio playing.
 */
public class AudioVodDetailActivity extends AudioLiveDetailActivity {
}
