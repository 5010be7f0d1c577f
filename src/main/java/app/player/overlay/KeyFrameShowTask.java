/*
 * Runs on a seek-bar marker's queue. It reads the marker's x position in the window and fills the
 * label with the time and text of the key frame at the marker's index. Then it shows the label and
 * posts KeyFrameMarginTask to position it over that x.
 */
package app.player.overlay;

import android.view.View;

import common.model.PlayKeyFrameDescInfo;

import tencent.liteav.demo.superplayer.ui.player.FullScreenPlayer;

public class KeyFrameShowTask implements Runnable {
    public final FullScreenPlayer player;
    public final View anchor;
    public final int index;

    public KeyFrameShowTask(FullScreenPlayer player, View anchor, int index) {
        this.player = player;
        this.anchor = anchor;
        this.index = index;
    }

    @Override
    public void run() {
        int[] position = new int[2];
        anchor.getLocationInWindow(position);
        int pointX = position[0];
        // The index is the marker's position in the seek bar's point list, so it must also be in
        // range for this key-frame list.
        PlayKeyFrameDescInfo keyFrame = player.mTXPlayKeyFrameDescInfoList.get(index);
        String desc = keyFrame.content;
        // The time is truncated to whole seconds, so 75.8 becomes 75 and shows as "01:15" followed
        // by the description.
        player.mTvVttText.setText(BasePlayerView.formatTime((long) keyFrame.time) + " " + desc);
        player.mTvVttText.setVisibility(View.VISIBLE);
        player.mTvVttText.post(new KeyFrameMarginTask(player, pointX));
    }
}
