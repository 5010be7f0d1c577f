/*
 * Wraps one MediaPlayer in a small state machine. Preparing leads to prepared, start moves
 * prepared or paused to playing, pause moves playing to paused, and completion returns to prepared
 * so start plays again. Any failure leads to error, and release ends it. Calls made in the wrong
 * state are ignored instead of reaching the player.
 */
package com.fenralia.app.assembly.widget.media;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays one sound from a url or a file path; getState() tells where the player is.
 */
public class MediaProxy {

    public static final int STATE_ERROR = -1;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_PLAYING = 4;
    public static final int STATE_RELEASED = 5;

    private final MediaPlayer player = new MediaPlayer();
    private int state = STATE_PREPARING;

    /**
     * Starts preparing the sound; onPrepared runs on the main thread once it can play.
     */
    public MediaProxy(String path, final Runnable onPrepared) {
        player.setOnPreparedListener(mp -> {
            state = STATE_PREPARED;
            onPrepared.run();
        });
        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener, and the state stays at error.
        player.setOnErrorListener((mp, what, extra) -> {
            state = STATE_ERROR;
            return true;
        });
        player.setOnCompletionListener(mp -> state = STATE_PREPARED);
        try {
            player.setDataSource(path);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            // A bad path or a failure to set the data source leaves the proxy in the error state,
            // and start then does nothing.
            e.printStackTrace();
            state = STATE_ERROR;
        }
    }

    public int getState() {
        return state;
    }

    public void start() {
        if (state == STATE_PREPARED || state == STATE_PAUSED) {
            player.start();
            state = STATE_PLAYING;
        }
    }

    public void pause() {
        if (state == STATE_PLAYING) {
            player.pause();
            state = STATE_PAUSED;
        }
    }

    public void release() {
        // Releasing twice is harmless; the second call finds the released state and skips the
        // player.
        if (state != STATE_RELEASED) {
            player.release();
            state = STATE_RELEASED;
        }
    }
}
