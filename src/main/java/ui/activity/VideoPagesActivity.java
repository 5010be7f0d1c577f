package ui.activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.torvarex.project.shanshipin.widget.OnViewPagerListener;

import app.player.video.superplayer.PlayerActivity;
import app.player.video.superplayer.PlayerMode;

/**
 * A screen of videos, a page each, with one player: the shown page plays, back leaves full screen
 * first, the player turns with the device while the screen is in front and is released with it.
 */
public abstract class VideoPagesActivity extends AppCompatActivity implements OnViewPagerListener {
    protected PlayerActivity player;
    protected RecyclerView videoList;
    protected int current = -1;

    /** Shows the video's page at position and plays it, unless the no-Wi-Fi cover asks first. */
    protected abstract void playAt(int position);

    @Override
    public void onInitComplete() {
        videoList.post(() -> playAt(0));
    }

    @Override
    public void onPageRelease(boolean isNext, int position) {
    }

    @Override
    public void onPageSelected(int position, boolean isBottom) {
        playAt(position);
    }

    @Override
    public void onBackPressed() {
        if (player.getPlayerMode() == PlayerMode.FULLSCREEN) {
            player.setPlayerMode(PlayerMode.WINDOW);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        player.setOrientation(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        player.setOrientation(false);
        player.player.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.release();
    }
}
