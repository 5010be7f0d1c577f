package app.player.video.superplayer;

/**
 * Where the player's video is: loading, playing, paused or played to its end.
 */
public enum PlayState {
    LOADING,
    PLAYING,
    PAUSE,
    END
}
