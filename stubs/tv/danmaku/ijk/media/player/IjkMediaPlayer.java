package tv.danmaku.ijk.media.player;

import android.view.Surface;

/**
 * Stand-in for ijkplayer's IjkMediaPlayer (ijkplayer and its native decoder are not served): it
 * decodes nothing but keeps a player's state (address, surface, prepared, playing, position,
 * volume, speed, released); prepareAsync tells it prepared at once, or an error with no address.
 */
public class IjkMediaPlayer implements IMediaPlayer {
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private String dataSource;
    private Surface surface;
    private boolean prepared;
    private boolean playing;
    private boolean released;
    private long position;
    private float speed = 1f;
    private float volume = 1f;

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setDataSource(String path) throws java.io.IOException {
        dataSource = path;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    /**
     * Listeners are called before this returns, unlike ijkplayer, which prepares on its own thread
     * and reports later.
     */
    public void prepareAsync() {
        if (dataSource == null || dataSource.isEmpty()) {
            if (onErrorListener != null) onErrorListener.onError(this, 1, 0);
            return;
        }
        prepared = true;
        if (onPreparedListener != null) onPreparedListener.onPrepared(this);
    }

    public void start() {
        playing = prepared && !released;
    }

    public void pause() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void seekTo(long msec) {
        position = msec;
    }

    public long getCurrentPosition() {
        return position;
    }

    /**
     * Always 0 here, and the position moves only on seekTo, whereas ijkplayer reports the stream's
     * real values.
     */
    public long getDuration() {
        return 0;
    }

    public void setVolume(float left, float right) {
        volume = left;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void release() {
        released = true;
        playing = false;
    }
}
