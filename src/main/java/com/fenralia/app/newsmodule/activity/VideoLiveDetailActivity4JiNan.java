package com.fenralia.app.newsmodule.activity;

/**
 * The live video screen of the Jinan tenant (JiNanTenant.isJiNanQunCheng), the same as the others'.
 */
public class VideoLiveDetailActivity4JiNan extends VideoLiveDetailActivity {
}
