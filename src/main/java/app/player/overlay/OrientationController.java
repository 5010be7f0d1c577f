/*
 * Turns device-orientation readings into player mode and orientation changes on the hosting
 * PlayerActivity. Readings are handled at most once per 1.5 seconds. A series of guards blocks
 * rotation: auto-rotate off, a missing or locked full-screen player, the replay layout showing, or
 * either popup open. The first reading that gets past them only arms orientationPending, once the
 * current configuration matches the default player mode. Later readings pick a landscape side, or
 * return to portrait from full screen.
 */
package app.player.overlay;

import android.content.Context;
import android.content.res.Configuration;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.RelativeLayout;

import com.example.zhouwei.library.CustomPopWindow;

import app.player.video.superplayer.OrientationMode;
import app.player.video.superplayer.PlayState;
import app.player.video.superplayer.PlayerActivity;
import app.player.video.superplayer.PlayerMode;
import app.player.video.superplayer.engine.PlayerCore;

import tencent.liteav.demo.superplayer.ui.player.FullScreenPlayer;

public final class OrientationController extends OrientationEventListener {
    /**
     * Time of the last reading that got past the debounce, whether or not it caused a change.
     * Starts at 0, so the first reading is always handled.
     */
    public long lastChangeTime;
    public OrientationHost playerView;

    public OrientationController(Context context) {
        super(context);
    }

    public interface OrientationHost {
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // Example: with readings at 0, 800 and 1600 ms, the one at 800 is dropped (800 < 1500),
        // and 1600 is handled because 0 was the last time stored.
        long currentMillis = System.currentTimeMillis();
        long lastTimeInterval = currentMillis - lastChangeTime;
        if (lastTimeInterval < 1500) { //不足1.5秒屏蔽
            return;
        }

        OrientationHost playerView = this.playerView;
        if (playerView != null) {
            // The host is cast directly, so it must be a PlayerActivity or this throws.
            PlayerActivity activity = (PlayerActivity) playerView;
            if (activity.autoRotate) {
                FullScreenPlayer fullScreenPlayer = activity.fullScreenPlayer;
                if (fullScreenPlayer != null && !fullScreenPlayer.mLockScreen) {
                    RelativeLayout layoutView = fullScreenPlayer.mLayoutReplay;
                    if (layoutView == null || layoutView.getVisibility() != View.VISIBLE) {
                        // 当弹出框弹出来的时 不允许屏幕翻转
                        CustomPopWindow popupWindow = fullScreenPlayer.mPopWindow;
                        if (popupWindow == null || !popupWindow.getPopupWindow().isShowing()) {
                            CustomPopWindow settingsWindow = activity.settingsWindow;
                            if (settingsWindow == null || !settingsWindow.getPopupWindow().isShowing()) {
                                if (!activity.orientationPending) {
                                    // Arms only when the configuration already matches the default
                                    // mode: portrait for WINDOW, or landscape for FULLSCREEN. That
                                    // reading causes no rotation itself.
                                    if (PlayerActivity.defaultMode == PlayerMode.WINDOW
                                            ? activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                                            : PlayerActivity.defaultMode == PlayerMode.FULLSCREEN
                                            && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                        activity.orientationPending = true;
                                    }
                                } else if (orientation < 350 && orientation > 10) {
                                    if (orientation >= 260 && orientation <= 280) {
                                        // 不是播放完成的情况下
                                        if (!((PlayerCore) activity.player).state.equals(PlayState.END)) {
                                            activity.orientation = OrientationMode.LANDSCAPE;
                                            if (activity.getPlayerMode() != PlayerMode.FULLSCREEN) { //不是全屏
                                                // Entering full screen goes through setPlayerMode.
                                                // If the player is already full screen, only the
                                                // side is changed, through setOrientation.
                                                activity.setPlayerMode(PlayerMode.FULLSCREEN);
                                            } else
                                                activity.setOrientation(activity.orientation);
                                        }
                                    } else if (orientation >= 80 && orientation <= 100
                                            // 不是播放完成的情况下
                                            && !((PlayerCore) activity.player).state.equals(PlayState.END)) {
                                        activity.orientation = OrientationMode.LANDSCAPE_REVERSE;
                                        if (activity.getPlayerMode() != PlayerMode.FULLSCREEN) {
                                            activity.setPlayerMode(PlayerMode.FULLSCREEN);
                                        } else
                                            activity.setOrientation(activity.orientation);
                                    }
                                } else if (activity.getPlayerMode() != PlayerMode.WINDOW
                                        && activity.getPlayerMode() == PlayerMode.FULLSCREEN) {
                                    // Readings of 10 or less, or 350 or more, count as upright,
                                    // and return to portrait only while in full screen.
                                    activity.orientation = OrientationMode.PORTRAIT;
                                    activity.setOrientation(OrientationMode.PORTRAIT);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Updated on every handled reading, so the 1.5 s window restarts even when nothing
        // changed.
        lastChangeTime = currentMillis;
    }
}
