package com.fenralia.app.newsmodule.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * One inline player for a list: setData moves it into a row's container and plays
 * the url there, the row's loading view showing until the video is ready. The container is sized
 * to its width times the ratio.
 */
public class SimpleVideoUtil {
    private final VideoView player;
    private float ratio;

    public SimpleVideoUtil(Context context) {
        player = new VideoView(context);
    }

    public void setContainerRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setData(FrameLayout container, String url, View loadingView) {
        player.stopPlayback();
        if (player.getParent() != null) {
            ((ViewGroup) player.getParent()).removeView(player);
        }
        if (ratio > 0 && container.getWidth() > 0) {
            container.getLayoutParams().height = (int) (container.getWidth() * ratio);
        }
        container.addView(player, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loadingView.setVisibility(View.VISIBLE);
        player.setOnPreparedListener(mp -> loadingView.setVisibility(View.GONE));
        player.setVideoPath(url);
        player.start();
    }
}
