package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.controller.MediaPlayerControl;
import com.dueeeke.videoplayer.render.IRenderView;
import com.dueeeke.videoplayer.render.RenderViewFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for DKVideoPlayer's VideoView (not on Maven Central). It decodes nothing; it keeps the
 * player's state (url set, started, paused, resumed, released, position) and tells its
 * listeners and controller each change, as the library does.
 */
public class VideoView<P extends AbstractPlayer> extends FrameLayout implements MediaPlayerControl {

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;
    public static final int STATE_BUFFERING = 6;
    public static final int STATE_BUFFERED = 7;

    public static final int PLAYER_NORMAL = 10;

    public interface OnStateChangeListener {
        void onPlayerStateChanged(int playerState);

        void onPlayStateChanged(int playState);
    }

    private final List<OnStateChangeListener> listeners = new ArrayList<>();
    private BaseVideoController controller;
    private RenderViewFactory renderViewFactory;
    private IRenderView renderView;
    private String url;
    private boolean looping;
    private int playState = STATE_IDLE;
    /** Where the video stood when it last stopped moving, and since when it moves. */
    private long position;
    private long playingSince;

    public VideoView(Context context) {
        super(context);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public boolean isLooping() {
        return looping;
    }

    public void setRenderViewFactory(RenderViewFactory factory) {
        renderViewFactory = factory;
    }

    public void setVideoController(BaseVideoController controller) {
        if (this.controller != null) removeView(this.controller);
        this.controller = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
            if (controller.getParent() instanceof ViewGroup) ((ViewGroup) controller.getParent()).removeView(controller);
            addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void addOnStateChangeListener(OnStateChangeListener listener) {
        listeners.add(listener);
    }

    /** Starts from the beginning, or goes on after a pause; a video without url stays idle. */
    public void start() {
        if (url == null || url.isEmpty()) return;
        // Here the call steps through preparing and prepared and into playing at once, whereas the
        // library's VideoView hands the url to its player engine and reports prepared and playing
        // only when the engine calls back.
        if (playState == STATE_IDLE) {
            if (renderView == null && renderViewFactory != null) {
                renderView = renderViewFactory.createRenderView(getContext());
                addView(renderView.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            position = 0;
            setPlayState(STATE_PREPARING);
            setPlayState(STATE_PREPARED);
        }
        playingSince = SystemClock.uptimeMillis();
        setPlayState(STATE_PLAYING);
    }

    public void pause() {
        if (playState != STATE_PLAYING && playState != STATE_BUFFERED) return;
        position = getCurrentPosition();
        setPlayState(STATE_PAUSED);
    }

    public void resume() {
        if (playState != STATE_PAUSED) return;
        playingSince = SystemClock.uptimeMillis();
        setPlayState(STATE_PLAYING);
    }

    public void release() {
        if (playState == STATE_IDLE) return;
        if (renderView != null) {
            removeView(renderView.getView());
            renderView.release();
            renderView = null;
        }
        position = 0;
        setPlayState(STATE_IDLE);
    }

    public void seekTo(long pos) {
        position = pos;
        playingSince = SystemClock.uptimeMillis();
    }

    public int getCurrentPlayState() {
        return playState;
    }

    @Override
    public boolean isPlaying() {
        return playState == STATE_PLAYING || playState == STATE_BUFFERED;
    }

    /** The stand-in decodes no file, so the length is not known. */
    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        // The position is just the time since play began, with no end, so playback never completes
        // and looping changes nothing, unlike the library, which reads the position from its
        // engine.
        return isPlaying() ? position + SystemClock.uptimeMillis() - playingSince : position;
    }

    private void setPlayState(int state) {
        playState = state;
        if (controller != null) controller.setPlayState(state);
        for (OnStateChangeListener listener : new ArrayList<>(listeners)) {
            listener.onPlayStateChanged(state);
        }
    }
}
