/*
 * Wraps one MediaPlayer at a time. play frees the previous one, prepares the url asynchronously
 * and starts it once prepared. pause and resume move it between PLAYING, PAUSE and END. Every
 * change goes through setState, which stores the state in the public field and reports it to the
 * listener.
 */
package app.player.video.superplayer.engine;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.Surface;

import app.player.video.superplayer.PlayState;

/**
 * Plays one video at a time on the system's media player and keeps its state.
 */
public class PlayerCore implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    public interface Listener {
        void onStateChanged(PlayState state);
    }

    public PlayState state = PlayState.LOADING;
    public String url;
    private final Listener listener;
    private MediaPlayer mediaPlayer;
    private Surface surface;

    public PlayerCore(Listener listener) {
        this.listener = listener;
    }

    public void play(String url) {
        // The old player is freed first, so at most one MediaPlayer exists at a time.
        release();
        this.url = url;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        // A surface set before play is handed to the new player here; setSurface covers the
        // opposite order.
        if (surface != null) {
            mediaPlayer.setSurface(surface);
        }
        setState(PlayState.LOADING);
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // it stays loading: the address can't be played
            Log.w("PlayerCore", "can't play " + url + ": " + e.getMessage());
        }
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    /** The video's length in seconds, 0 until it is known. */
    public long getDuration() {
        // MediaPlayer gives milliseconds and the integer division drops the remainder, so 95,400
        // ms reads as 95.
        return mediaPlayer == null || state == PlayState.LOADING ? 0 : mediaPlayer.getDuration() / 1000;
    }

    public void pause() {
        if (state == PlayState.PLAYING) {
            mediaPlayer.pause();
            setState(PlayState.PAUSE);
        }
    }

    public void resume() {
        // From END it seeks back to 0 before starting, so a finished video plays again from its
        // start.
        if (state == PlayState.END) {
            mediaPlayer.seekTo(0);
        }
        if (state == PlayState.PAUSE || state == PlayState.END) {
            mediaPlayer.start();
            setState(PlayState.PLAYING);
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Playback begins as soon as preparation finishes, without waiting for a caller.
        mp.start();
        setState(PlayState.PLAYING);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        setState(PlayState.END);
    }

    private void setState(PlayState state) {
        this.state = state;
        // The listener hears every call, even when the state is unchanged.
        listener.onStateChanged(state);
    }
}
