/*
 * Fades the window player's bottom control bar from fully opaque to transparent over 500 ms, then
 * takes it out of layout once the fade reaches zero.
 */
package app.player.overlay;

import android.animation.ValueAnimator;
import android.view.View;

import tencent.liteav.demo.superplayer.ui.player.WindowPlayer;

public class HideViewTask implements Runnable {
    public final WindowPlayer player;

    public HideViewTask(WindowPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        // A bar that is already hidden is left alone, so posting this task again does not replay
        // the fade.
        if (player.mLayoutBottom.getVisibility() != View.VISIBLE) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(1, 0);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentValue = (float) animation.getAnimatedValue();
                player.mLayoutBottom.setAlpha(currentValue);
                // The last animation frame reports exactly the end value 0, so GONE is set once,
                // at the end. Alpha stays at 0 afterwards, so showing the bar again needs its
                // alpha restored too.
                if (currentValue == 0) {
                    player.mLayoutBottom.setVisibility(View.GONE);
                }
            }
        });
        animator.start();
    }
}
