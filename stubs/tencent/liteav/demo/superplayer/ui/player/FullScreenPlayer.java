package tencent.liteav.demo.superplayer.ui.player;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.zhouwei.library.CustomPopWindow;

import app.player.overlay.BasePlayerView;
import app.player.video.superplayer.PlayState;
import app.player.video.superplayer.PlayerActivity;
import app.player.video.superplayer.PlayerMode;
import common.model.PlayKeyFrameDescInfo;

import java.util.ArrayList;
import java.util.List;

import tencent.liteav.demo.superplayer.ui.view.PointSeekBar;

/**
 * Stand-in for the LiteAV super player's full-screen controller (not served): a top bar that goes
 * back to the window, a bottom bar with pause / play and the seek bar carrying the key frames'
 * marks (a tap on a mark shows its text above the bar), a lock that keeps the controls and the
 * turning away, and a replay cover at the end. The controls hide after a while.
 */
public class FullScreenPlayer extends BasePlayerView implements PointSeekBar.OnSeekBarPointClickListener {
    public LinearLayout mLayoutTop;
    public LinearLayout mLayoutBottom;
    public PointSeekBar mSeekBarProgress;
    public TextView mTvVttText;
    public TextView mIvLock;
    public RelativeLayout mLayoutReplay;
    public CustomPopWindow mPopWindow;
    public boolean mLockScreen;
    public List<PlayKeyFrameDescInfo> mTXPlayKeyFrameDescInfoList;
    public int mSelectedPos = -1;
    public Runnable mHideLockViewRunnable = () -> mIvLock.setVisibility(GONE);
    private final TextView pause;
    private PlayState state = PlayState.LOADING;

    /**
     * This stub builds its views in code and has only a Back button, play/pause, the key-frame
     * seek bar, a lock and a replay cover. The LiteAV full-screen player inflates its layout from
     * XML, shows the current time and the duration, and offers swipe gestures for volume,
     * brightness and seeking, along with menus for speed and quality.
     */
    public FullScreenPlayer(Context context) {
        super(context);
        int bar = (int) (48 * getResources().getDisplayMetrics().density);
        mLayoutTop = new LinearLayout(context);
        mLayoutTop.setBackgroundColor(0x88000000);
        TextView back = text("Back");
        back.setOnClickListener(v -> controller().onSwitchPlayMode(PlayerMode.WINDOW));
        mLayoutTop.addView(back, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(mLayoutTop, new LayoutParams(LayoutParams.MATCH_PARENT, bar));

        mLayoutBottom = new LinearLayout(context);
        mLayoutBottom.setId(View.generateViewId());
        mLayoutBottom.setGravity(Gravity.CENTER_VERTICAL);
        mLayoutBottom.setBackgroundColor(0x88000000);
        pause = text("");
        pause.setOnClickListener(v -> {
            if (state == PlayState.PLAYING) controller().onPause();
            else controller().onResume();
        });
        mLayoutBottom.addView(pause, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // No change listener is set on this bar, so dragging it here never seeks the video; in
        // LiteAV the player seeks once the drag stops.
        mSeekBarProgress = new PointSeekBar(context);
        mSeekBarProgress.setOnPointClickListener(this);
        mLayoutBottom.addView(mSeekBarProgress, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        LayoutParams bottom = new LayoutParams(LayoutParams.MATCH_PARENT, bar);
        bottom.addRule(ALIGN_PARENT_BOTTOM);
        addView(mLayoutBottom, bottom);

        mTvVttText = text("");
        mTvVttText.setBackgroundColor(0xCC000000);
        mTvVttText.setVisibility(GONE);
        LayoutParams vtt = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        vtt.addRule(ABOVE, mLayoutBottom.getId());
        addView(mTvVttText, vtt);

        mIvLock = text("Lock");
        mIvLock.setOnClickListener(v -> {
            mLockScreen = !mLockScreen;
            mIvLock.setText(mLockScreen ? "Unlock" : "Lock");
            showControls();
        });
        LayoutParams lock = new LayoutParams(LayoutParams.WRAP_CONTENT, bar);
        lock.addRule(CENTER_VERTICAL);
        addView(mIvLock, lock);

        mLayoutReplay = new RelativeLayout(context);
        mLayoutReplay.setBackgroundColor(0xCC000000);
        mLayoutReplay.setVisibility(GONE);
        TextView replay = text("Replay");
        replay.setOnClickListener(v -> controller().onResume());
        LayoutParams center = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        center.addRule(CENTER_IN_PARENT);
        mLayoutReplay.addView(replay, center);
        addView(mLayoutReplay, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        setOnClickListener(v -> showControls());
        updatePlayState(state);
    }

    private TextView text(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, 0, pad, 0);
        return view;
    }

    private PlayerActivity.ControllerCallback controller() {
        return (PlayerActivity.ControllerCallback) callback;
    }

    /** Shows the controls (only the lock while locked) and hides them after a while. */
    public void showControls() {
        mLayoutTop.setVisibility(mLockScreen ? GONE : VISIBLE);
        mLayoutBottom.setVisibility(mLockScreen ? GONE : VISIBLE);
        mIvLock.setVisibility(VISIBLE);
        removeCallbacks(hideTask);
        removeCallbacks(mHideLockViewRunnable);
        postDelayed(hideTask, 7000);
        postDelayed(mHideLockViewRunnable, 7000);
    }

    @Override
    public void hideControls() {
        mLayoutTop.setVisibility(GONE);
        mLayoutBottom.setVisibility(GONE);
        mTvVttText.setVisibility(GONE);
    }

    public void updatePlayState(PlayState state) {
        this.state = state;
        pause.setText(state == PlayState.PLAYING ? "Pause" : "Play");
        mLayoutReplay.setVisibility(state == PlayState.END ? VISIBLE : GONE);
    }

    /** The key frames of a video of that duration (s): a mark on the bar for each. */
    public void updateKeyFrameDescInfo(List<PlayKeyFrameDescInfo> list, long duration) {
        mTXPlayKeyFrameDescInfoList = list;
        List<PointSeekBar.PointParams> points = new ArrayList<>();
        if (list != null && duration > 0) {
            for (PlayKeyFrameDescInfo info : list) {
                points.add(new PointSeekBar.PointParams((int) (info.time * mSeekBarProgress.mMaxProgress / duration), 0xFFFFC107));
            }
        }
        mSeekBarProgress.setPointList(points);
    }
}
