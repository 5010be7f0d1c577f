package app.player.video.superplayer;

/**
 * The way the player's screen is turned.
 */
public enum OrientationMode {
    PORTRAIT,
    LANDSCAPE,
    LANDSCAPE_REVERSE
}
