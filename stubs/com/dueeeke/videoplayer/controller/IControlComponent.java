package com.dueeeke.videoplayer.controller;

import android.view.View;

/**
 * Stand-in for DKVideoPlayer's IControlComponent: a view of the controller that follows the
 * player's state.
 */
public interface IControlComponent {
    View getView();

    void onPlayStateChanged(int playState);
}
