package com.dueeeke.videoplayer.controller;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for DKVideoPlayer's BaseVideoController (not on Maven Central): holds the player it
 * controls and its control components, and tells them each play state.
 */
public abstract class BaseVideoController extends FrameLayout {

    protected MediaPlayerControl mMediaPlayer;
    protected final Map<IControlComponent, Boolean> mControlComponents = new LinkedHashMap<>();

    public BaseVideoController(Context context) {
        super(context);
    }

    public void setMediaPlayer(MediaPlayerControl mediaPlayer) {
        mMediaPlayer = mediaPlayer;
    }

    /** isPrivate: the component's view stays where it is instead of joining the controller. */
    public void addControlComponent(IControlComponent component, boolean isPrivate) {
        mControlComponents.put(component, isPrivate);
        View view = component.getView();
        if (!isPrivate && view != null && view.getParent() == null) {
            addView(view);
        }
    }

    public void setPlayState(int playState) {
        for (IControlComponent component : mControlComponents.keySet()) {
            component.onPlayStateChanged(playState);
        }
        onPlayStateChanged(playState);
    }

    protected void onPlayStateChanged(int playState) {
    }
}
