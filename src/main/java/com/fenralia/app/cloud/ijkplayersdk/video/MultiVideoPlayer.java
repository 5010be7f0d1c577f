package com.fenralia.app.cloud.ijkplayersdk.video;

import android.content.Context;
import android.widget.VideoView;

/**
 * The player of a list's video component: it pauses and starts with its page, and leaves full
 * screen (the system bars shown again).
 */
public class MultiVideoPlayer extends VideoView {

    public MultiVideoPlayer(Context context) {
        super(context);
    }

    public void onPause() {
        pause();
    }

    public void onStart() {
        start();
    }

    public void outFullScreen() {
        setSystemUiVisibility(SYSTEM_UI_FLAG_VISIBLE);
    }
}
