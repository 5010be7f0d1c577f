package com.dueeeke.videoplayer.render;

import android.view.View;

/**
 * Stand-in for DKVideoPlayer's IRenderView: the surface a video is drawn on.
 */
public interface IRenderView {
    void setVideoSize(int videoWidth, int videoHeight);

    View getView();

    void release();
}
