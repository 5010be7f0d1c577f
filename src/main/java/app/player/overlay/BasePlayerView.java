/*
 * Base class for player overlay layouts. It holds the callback, a shared hide runnable and static
 * time-formatting helpers. It also has empty hooks for background, quality list, reset and hiding,
 * which subclasses override. The hide runnable only calls hideControls, so what it hides depends
 * on the subclass.
 */
package app.player.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import common.model.VideoQuality;

import java.util.List;

public abstract class BasePlayerView extends RelativeLayout {

    public PlayerCallback callback;

    public BasePlayerView(Context context) {
        super(context);
    }

    public BasePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Adds a leading zero only below 10, so 7 becomes "07" while 45 and 123 stay as they are.
     */
    public static String padTime(long number) {
        StringBuilder sb = new StringBuilder();
        if (number < 10) sb.append("0");
        return sb.append(number).toString();
    }

    // 秒数格式化为 [hh:]mm:ss
    public static String formatTime(long timeSecond) {
        // Splits seconds into fields, and the hour field appears only when non-zero: 3725 gives
        // h=1, m=2, s=5, so "01:02:05", and 125 gives "02:05".
        long h = timeSecond / 3600;
        long m = timeSecond % 3600 / 60;
        long s = timeSecond % 60;
        return (h == 0 ? "" : padTime(h) + ":") + padTime(m) + ":" + padTime(s);
    }

    /**
     * A single shared instance, so callers can post it and later cancel it with removeCallbacks on
     * the same object.
     */
    public Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            hideControls();
        }
    };

    public void hideControls() {
    }

    public void setViewVisible(View view, boolean visible) {
        // Uses GONE rather than INVISIBLE, so a hidden view also gives up its layout space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setCallback(PlayerCallback callback) {
        this.callback = callback;
    }

    public void setBackground(Bitmap bitmap) {
    }

    public void setVideoQualityList(List<VideoQuality> videoQualityList) {
    }

    public void resetControls() {
    }
}
