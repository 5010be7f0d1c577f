package com.fenralia.app.cloud.ijkplayers.listener;

/**
 * What the player tells of its item (by index in its list) as it plays.
 */
public interface VideoPlayerListener {

    void ontoggleFullScreen(int currentIndex, boolean isfullScreen);

    void onstop(int currentIndex);

    void onstartBuffer(int CurrentIndex);

    void onpause(int CurrentIndex);

    void onResume(int CurrentIndex);

    void oncomplete(int CurrentIndex);

    void onSeekComplete(int CurrentIndex);

    void onSeek(int CurrentIndex, long position, long time);

    void onPrepared(int currentindex);

    void onPlayingBufferCache(int CurrentIndex, int bufferPercentage);

    void onError(int CurrentIndex, int what, int extra);

    void onEndBuffer(int CurrentIndex);

    /** The ads after the video have ended. */
    void onVideoComletionAd();
}
