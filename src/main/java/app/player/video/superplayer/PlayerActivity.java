/*
 * Hosts one video player view that moves between a list row and the whole screen. When the
 * TextureView's surface becomes available it goes to PlayerCore, and PlayerCore reports each state
 * back through onStateChanged, which feeds both controllers. The controllers' pause, resume and
 * mode requests return through one shared ControllerCallback. setPlayerMode moves the view into
 * the activity's content frame for full screen and puts it back at its remembered place in the
 * row, requesting the matching screen orientation each way. The context must be an Activity,
 * because the mode switch and setOrientation cast it to one.
 */
package app.player.video.superplayer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.example.zhouwei.library.CustomPopWindow;

import app.player.overlay.OrientationController;
import app.player.overlay.PlayerCallback;
import app.player.video.superplayer.engine.PlayerCore;
import common.model.PlayKeyFrameDescInfo;

import java.util.List;

import tencent.liteav.demo.superplayer.ui.player.FullScreenPlayer;
import tencent.liteav.demo.superplayer.ui.player.WindowPlayer;

/**
 * The SDK's player: the video on a TextureView under its controllers, the window controller while
 * it sits in a list row over the video's cover, the full-screen one over the whole screen. The controllers switch it
 * through ControllerCallback; OrientationController turns it with the device.
 */
public class PlayerActivity extends RelativeLayout implements OrientationController.OrientationHost,
        TextureView.SurfaceTextureListener, PlayerCore.Listener {
    public static PlayerMode defaultMode = PlayerMode.WINDOW;
    /**
     * Built with this view as its listener, so every state change lands in onStateChanged.
     */
    public final PlayerCore player = new PlayerCore(this);
    public final WindowPlayer playerController;
    public final FullScreenPlayer fullScreenPlayer;
    public CustomPopWindow settingsWindow;
    public boolean autoRotate = true;
    public boolean orientationPending;
    public OrientationMode orientation = OrientationMode.PORTRAIT;
    /**
     * Starts as WINDOW, which matches the constructor leaving the window controller visible and
     * the full-screen one gone.
     */
    private PlayerMode playerMode = PlayerMode.WINDOW;
    private final OrientationController orientationController;
    /**
     * Where the view sat before going full screen: its parent, its index in that parent and its
     * layout params. setPlayerMode fills these in so that returning to WINDOW can put the view
     * back in the same slot and order.
     */
    private ViewGroup windowParent;
    private ViewGroup.LayoutParams windowParams;
    private int windowIndex;
    private List<PlayKeyFrameDescInfo> keyFrames;
    private Surface videoSurface;

    public PlayerActivity(Context context) {
        super(context);
        // Added first, so it is drawn beneath both controllers, because RelativeLayout draws its
        // children in the order they were added.
        TextureView texture = new TextureView(context);
        texture.setSurfaceTextureListener(this);
        addView(texture, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // One callback serves both controllers, so pause, resume and mode requests reach the same
        // player whichever controller is showing.
        ControllerCallback callback = new ControllerCallback();
        playerController = new WindowPlayer(context);
        playerController.setCallback(callback);
        addView(playerController, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        fullScreenPlayer = new FullScreenPlayer(context);
        fullScreenPlayer.setCallback(callback);
        fullScreenPlayer.setVisibility(GONE);
        addView(fullScreenPlayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        orientationController = new OrientationController(context);
        orientationController.playerView = this;
    }

    /** Puts the player in a list row over its cover, in the cover's place. */
    public void attachTo(RelativeLayout row, View cover) {
        // A view can have only one parent, so it is taken out of any earlier row first; adding it
        // while it is still attached would throw.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // Inserted just after the cover so it is drawn over it. It gets a copy of the cover's
        // RelativeLayout params so it takes the cover's position and size; the cover must sit in a
        // RelativeLayout for this cast to hold.
        row.addView(this, row.indexOfChild(cover) + 1, new LayoutParams((LayoutParams) cover.getLayoutParams()));
    }

    /** Plays the video at url; its key frames (may be null) get marks on the full-screen bar. */
    public void play(String url, List<PlayKeyFrameDescInfo> keyFrames) {
        // Kept for onStateChanged, which places the marks only once the video plays and its
        // duration is known.
        this.keyFrames = keyFrames;
        player.play(url);
    }

    public void release() {
        setOrientation(false);
        player.release();
    }

    public PlayerMode getPlayerMode() {
        return playerMode;
    }

    public void setPlayerMode(PlayerMode mode) {
        // Returning early on the same mode keeps the remembered window slot from being overwritten
        // with the full-screen parent.
        if (mode == playerMode) {
            return;
        }
        playerMode = mode;
        if (mode == PlayerMode.FULLSCREEN) {
            // With no parent, windowParent becomes null, while windowIndex and windowParams keep
            // their earlier values.
            windowParent = (ViewGroup) getParent();
            if (windowParent != null) {
                windowIndex = windowParent.indexOfChild(this);
                windowParams = getLayoutParams();
                windowParent.removeView(this);
            }
            // Full screen means the activity's own content frame, so the view covers the whole
            // window at match-parent size.
            ViewGroup content = ((Activity) getContext()).findViewById(android.R.id.content);
            content.addView(this, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // Black fills the area around the video, which would otherwise show whatever lies
            // beneath.
            setBackgroundColor(Color.BLACK);
            playerController.setVisibility(GONE);
            fullScreenPlayer.setVisibility(VISIBLE);
            fullScreenPlayer.showControls();
            // Portrait is replaced by LANDSCAPE, while a reverse-landscape choice is kept; for
            // example, entering from PORTRAIT requests SCREEN_ORIENTATION_LANDSCAPE.
            if (orientation == OrientationMode.PORTRAIT) {
                orientation = OrientationMode.LANDSCAPE;
            }
            setOrientation(orientation);
        } else {
            ((ViewGroup) getParent()).removeView(this);
            // Re-added at the saved index with the saved params, so it lands at the same place
            // among the row's children.
            if (windowParent != null) {
                windowParent.addView(this, windowIndex, windowParams);
            }
            setBackgroundColor(Color.TRANSPARENT);
            fullScreenPlayer.setVisibility(GONE);
            playerController.setVisibility(VISIBLE);
            // WINDOW mode always resets to portrait, so the next full-screen entry starts again
            // from LANDSCAPE unless orientation is changed in between.
            orientation = OrientationMode.PORTRAIT;
            setOrientation(orientation);
        }
    }

    /** Turns the screen that way. */
    public void setOrientation(OrientationMode mode) {
        ((Activity) getContext()).setRequestedOrientation(mode == OrientationMode.PORTRAIT
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : mode == OrientationMode.LANDSCAPE ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
    }

    /** Starts or stops turning the player with the device. */
    public void setOrientation(boolean withDevice) {
        // Switches the OrientationController on or off; release passes false so the controller
        // stops before the player is freed.
        if (withDevice) {
            orientationController.enable();
        } else {
            orientationController.disable();
        }
    }

    @Override
    public void onStateChanged(PlayState state) {
        // Both controllers are updated whatever the mode, so whichever one shows after a switch
        // already has the right state.
        playerController.updatePlayState(state);
        fullScreenPlayer.updatePlayState(state);
        // Key frames are placed at PLAYING because getDuration returns 0 while LOADING. Each
        // PLAYING, including one after resume, places them again.
        if (state == PlayState.PLAYING) {
            fullScreenPlayer.updateKeyFrameDescInfo(keyFrames, player.getDuration());
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The SurfaceTexture is wrapped in a Surface the media player can draw on. PlayerCore
        // keeps it, so a video started later still gets it.
        videoSurface = new Surface(surface);
        player.setSurface(videoSurface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The player lets go of the surface before the Surface is released, so it never holds a
        // freed Surface.
        player.setSurface(null);
        if (videoSurface != null) {
            videoSurface.release();
            videoSurface = null;
        }
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /** What the controllers ask of the player. */
    public class ControllerCallback implements PlayerCallback {
        public void onSwitchPlayMode(PlayerMode mode) {
            setPlayerMode(mode);
        }

        public void onPause() {
            player.pause();
        }

        public void onResume() {
            player.resume();
        }
    }
}
