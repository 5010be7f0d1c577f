/*
 * Centres the full-screen player's key-frame label horizontally on a given x position, clamped so
 * the label stays within the screen width. KeyFrameShowTask posts it after setting the label text.
 */
package app.player.overlay;

import android.widget.RelativeLayout;

import tencent.liteav.demo.superplayer.ui.player.FullScreenPlayer;

public class KeyFrameMarginTask implements Runnable {
    public final FullScreenPlayer player;
    public final int pointX;

    public KeyFrameMarginTask(FullScreenPlayer player, int pointX) {
        this.player = player;
        this.pointX = pointX;
    }

    @Override
    public void run() {
        int width = player.mTvVttText.getWidth();
        // Example: pointX 100 with a 300 px label gives -50, which the next check clamps to 0.
        int leftMargin = pointX - width / 2;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) player.mTvVttText.getLayoutParams();
        layoutParams.leftMargin = leftMargin;

        if (leftMargin < 0) {
            layoutParams.leftMargin = 0;
        }
        int screenWidth = player.getResources().getDisplayMetrics().widthPixels;
        // Tested against the unclamped margin. On a 1080 px screen, pointX 1000 and width 300 give
        // 850 + 300 > 1080, so the margin becomes 780.
        if (leftMargin + width > screenWidth) {
            layoutParams.leftMargin = screenWidth - width;
        }
        player.mTvVttText.setLayoutParams(layoutParams);
    }
}
