package com.dueeeke.videoplayer.player;

/**
 * Stand-in for DKVideoPlayer's AbstractPlayer (DKVideoPlayer is not on Maven Central): the kind of
 * engine a VideoView plays with. The stand-in VideoView keeps its state itself.
 */
public abstract class AbstractPlayer {
}
