/*
 * Click handler for one seek-bar key-frame marker. It restarts the full-screen player's auto-hide
 * timer, records the marker as selected and posts KeyFrameShowTask to show that key frame's label.
 */
package app.player.seekbar;

import android.view.View;

import app.player.video.superplayer.engine.stats.StatsReporter;
import app.player.overlay.KeyFrameShowTask;

import tencent.liteav.demo.superplayer.ui.player.FullScreenPlayer;
import tencent.liteav.demo.superplayer.ui.view.PointSeekBar;

public class PointClickListener implements View.OnClickListener {
    public final PointSeekBar seekBar;
    public final PointSeekBar.TCPointView marker;
    public final int index;

    public PointClickListener(PointSeekBar seekBar, PointSeekBar.TCPointView marker, int index) {
        this.seekBar = seekBar;
        this.marker = marker;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // The seek bar's point-click listener is treated as the full-screen player itself, so it
        // must be a FullScreenPlayer or the cast fails.
        PointSeekBar.OnSeekBarPointClickListener listener = seekBar.mPointClickListener;
        if (listener != null) {
            View markerView = marker;
            FullScreenPlayer player = (FullScreenPlayer) listener;
            if (player.mHideLockViewRunnable != null) {
                // Removes any pending hide before posting again, so a click pushes hiding 10000 ms
                // past this tap instead of queuing a second hide.
                player.removeCallbacks(player.hideTask);
                player.postDelayed(player.hideTask, 10000);
            }
            if (player.mTXPlayKeyFrameDescInfoList != null) {
                StatsReporter.Holder.INSTANCE.report("player_point", 0L, 0);
                player.mSelectedPos = index;
                // Posted on the marker so the label task reads the marker's on-screen position
                // through that view's queue.
                markerView.post(new KeyFrameShowTask(player, markerView, index));
            }
        }
    }
}
