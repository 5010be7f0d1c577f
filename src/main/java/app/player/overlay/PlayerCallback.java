/*
 * Empty interface used as the type of BasePlayerView's callback.
 */
package app.player.overlay;

public interface PlayerCallback {
}
