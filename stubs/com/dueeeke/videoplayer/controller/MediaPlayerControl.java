package com.dueeeke.videoplayer.controller;

/**
 * Stand-in for DKVideoPlayer's MediaPlayerControl: what a controller reads of its player.
 */
public interface MediaPlayerControl {
    long getDuration();

    long getCurrentPosition();

    boolean isPlaying();
}
