/*
 * Plays a Jzvd's video through IjkMediaPlayer. Playback starts when the view's SurfaceTexture
 * becomes available. The first one is saved in SAVED_SURFACE and prepare() runs: on a new handler
 * thread it builds a player, gives it the current url and the surface, and prepares it
 * asynchronously. A later available surface reattaches the saved texture instead. The player's
 * prepared, completion and error reports are posted to the main thread, where the Jzvd is called.
 * Control methods act only once the player exists. release() drops the player, its thread and the
 * saved surface.
 */
package com.torvarex.project.shanshipin.utils;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.Surface;

import java.io.IOException;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.Jzvd;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * JiaoZi's player engine over ijkplayer: the player is made and fed on the engine's own thread
 * once the picture's surface is there; what it tells goes back to the Jzvd on the main thread.
 */
public class JZMediaIjk extends JZMediaInterface implements IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener {
    private IjkMediaPlayer ijkMediaPlayer;

    public JZMediaIjk(Jzvd jzvd) {
        super(jzvd);
    }

    @Override
    public void prepare() {
        // release() clears SAVED_SURFACE, so the texture is held here and put back; otherwise the
        // new player would have no surface.
        SurfaceTexture surfaceTexture = SAVED_SURFACE;
        release();
        SAVED_SURFACE = surfaceTexture;
        // Each prepare gets its own thread; the previous one is quit in release().
        mMediaHandlerThread = new HandlerThread("JZVD");
        mMediaHandlerThread.start();
        mMediaHandler = new Handler(mMediaHandlerThread.getLooper());
        handler = new Handler(Looper.getMainLooper());
        // The player is built on the media thread. Until this posted task runs, ijkMediaPlayer is
        // null, so start and pause do nothing and the position and duration read 0.
        mMediaHandler.post(() -> {
            ijkMediaPlayer = new IjkMediaPlayer();
            ijkMediaPlayer.setOnPreparedListener(this);
            ijkMediaPlayer.setOnCompletionListener(this);
            ijkMediaPlayer.setOnErrorListener(this);
            try {
                // String.valueOf turns the current url object into text; a null url becomes the
                // text "null".
                ijkMediaPlayer.setDataSource(String.valueOf(jzvd.jzDataSource.getCurrentUrl()));
            } catch (IOException e) {
                // If the source cannot be set, the task stops here and the player is left without
                // a surface or prepareAsync.
                e.printStackTrace();
                return;
            }
            ijkMediaPlayer.setSurface(new Surface(SAVED_SURFACE));
            ijkMediaPlayer.prepareAsync();
        });
    }

    @Override
    public void start() {
        if (ijkMediaPlayer != null) ijkMediaPlayer.start();
    }

    @Override
    public void pause() {
        if (ijkMediaPlayer != null) ijkMediaPlayer.pause();
    }

    @Override
    public boolean isPlaying() {
        return ijkMediaPlayer != null && ijkMediaPlayer.isPlaying();
    }

    @Override
    public void seekTo(long time) {
        if (ijkMediaPlayer != null) ijkMediaPlayer.seekTo(time);
    }

    @Override
    public void release() {
        if (ijkMediaPlayer != null) {
            ijkMediaPlayer.release();
            ijkMediaPlayer = null;
        }
        if (mMediaHandlerThread != null) {
            // quitSafely lets tasks already posted to the media thread finish before its looper
            // stops.
            mMediaHandlerThread.quitSafely();
            mMediaHandlerThread = null;
        }
        // Clearing the saved surface means the next available texture starts a fresh prepare().
        SAVED_SURFACE = null;
    }

    @Override
    public long getCurrentPosition() {
        return ijkMediaPlayer == null ? 0 : ijkMediaPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return ijkMediaPlayer == null ? 0 : ijkMediaPlayer.getDuration();
    }

    @Override
    public void setVolume(float left, float right) {
        if (ijkMediaPlayer != null) ijkMediaPlayer.setVolume(left, right);
    }

    @Override
    public void setSpeed(float speed) {
        if (ijkMediaPlayer != null) ijkMediaPlayer.setSpeed(speed);
    }

    @Override
    public void setSurface(Surface surface) {
        if (ijkMediaPlayer != null) ijkMediaPlayer.setSurface(surface);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The first surface starts playback. When one is already saved, for example after the view
        // is reattached, the view is handed the saved texture so the same picture continues.
        if (SAVED_SURFACE == null) {
            SAVED_SURFACE = surface;
            prepare();
        } else {
            jzvd.textureView.setSurfaceTexture(SAVED_SURFACE);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false tells TextureView not to release the SurfaceTexture, so the saved one
        // stays usable when it is reattached.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // ijkplayer calls its listeners off the main thread, so each report is posted to the
        // main-thread handler before it reaches the Jzvd.
        handler.post(() -> jzvd.onPrepared());
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        handler.post(() -> jzvd.onCompletion());
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        handler.post(() -> jzvd.onError(what, extra));
        // Returning true marks the error as handled by this listener.
        return true;
    }
}
