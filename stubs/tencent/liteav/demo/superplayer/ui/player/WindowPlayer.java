package tencent.liteav.demo.superplayer.ui.player;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.player.overlay.BasePlayerView;
import app.player.overlay.HideViewTask;
import app.player.video.superplayer.PlayState;
import app.player.video.superplayer.PlayerActivity;

/**
 * Stand-in for the LiteAV super player's window controller (not served): a bottom bar with a
 * pause / play switch that shows on a tap and fades out after a while (HideViewTask).
 */
public class WindowPlayer extends BasePlayerView {
    public LinearLayout mLayoutBottom;
    private final TextView pause;
    private PlayState state = PlayState.LOADING;

    public WindowPlayer(Context context) {
        super(context);
        mLayoutBottom = new LinearLayout(context);
        mLayoutBottom.setBackgroundColor(0x88000000);
        mLayoutBottom.setVisibility(GONE);
        pause = new TextView(context);
        pause.setTextColor(Color.WHITE);
        pause.setGravity(Gravity.CENTER);
        pause.setOnClickListener(v -> {
            PlayerActivity.ControllerCallback controller = (PlayerActivity.ControllerCallback) callback;
            if (state == PlayState.PLAYING) controller.onPause();
            else controller.onResume();
        });
        mLayoutBottom.addView(pause, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        LayoutParams bottom = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (40 * getResources().getDisplayMetrics().density));
        bottom.addRule(ALIGN_PARENT_BOTTOM);
        addView(mLayoutBottom, bottom);
        setOnClickListener(v -> {
            mLayoutBottom.setAlpha(1);
            mLayoutBottom.setVisibility(VISIBLE);
            removeCallbacks(hideTask);
            postDelayed(hideTask, 5000);
        });
        updatePlayState(state);
    }

    @Override
    public void hideControls() {
        new HideViewTask(this).run();
    }

    public void updatePlayState(PlayState state) {
        this.state = state;
        pause.setText(state == PlayState.PLAYING ? "Pause" : "Play");
    }
}
