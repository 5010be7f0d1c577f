package app.player.video.superplayer;

/**
 * How the player shows: in its window (a list row) or over the whole screen.
 */
public enum PlayerMode {
    WINDOW,
    FULLSCREEN
}
