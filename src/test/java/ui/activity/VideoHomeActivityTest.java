/*
 * Tests VideoHomeActivity on a 360 by 640 dp screen. open builds it for one content id. It keeps
 * the adapter's shared player and, once that player is attached, the first page; later lookups go
 * through that page. agreeAndPlay registers the first video with ShadowMediaPlayer, then agrees
 * and waits for PLAYING; full-screen, rotation and key-frame checks need it first. Comment replies
 * come five at a time from a cache, and footer must lay out a row before tapFooter can click it.
 */
package ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.szrm.videodetail.demo.R;

import app.player.video.superplayer.PlayState;
import app.player.video.superplayer.PlayerActivity;
import app.player.video.superplayer.PlayerMode;
import app.videodetail.SdkTest;
import app.videodetail.list.VideoListAdapter;
import common.model.CommentLv1Model;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

import tencent.liteav.demo.superplayer.ui.view.PointSeekBar;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class VideoHomeActivityTest extends SdkTest {
    /**
     * The first video's address; ShadowMediaPlayer needs media info for it before the player can
     * prepare it.
     */
    private static final String BRIDGE_VIDEO = "http://127.0.0.1:8090/files/szrm_v1.mp4";
    private VideoHomeActivity screen;
    private PlayerActivity player;
    private View page;

    private void open() throws Exception {
        screen = Robolectric.buildActivity(VideoHomeActivity.class, new Intent().putExtra("contentId", "501")
                .putExtra("appName", "City Video")).setup().get();
        RecyclerView list = screen.findViewById(R.id.video_list);
        // One player is shared by the list's pages and moves between parents.
        player = ((VideoListAdapter) list.getAdapter()).player;
        await(() -> player.getParent() != null);
        // Taken only once the player is attached, so the first page exists by then.
        page = list.getChildAt(0);
    }

    private View view(int id) {
        return page.findViewById(id);
    }

    /** The first video plays once the viewer agrees to play without Wi-Fi (the player can play it). */
    private void agreeAndPlay() throws Exception {
        // MediaInfo gives a 120000 ms, 120 s, duration and no preparation delay; the key frames at
        // 30 s and 90 s fall inside it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(BRIDGE_VIDEO), new ShadowMediaPlayer.MediaInfo(120000, 0));
        view(R.id.continue_play).performClick();
        await(() -> player.player.state == PlayState.PLAYING);
    }

    @Test
    public void showsTheVideosAndLivesAndUnfoldsABrief() throws Exception {
        open();
        assertEquals("City Video", ((TextView) screen.findViewById(R.id.app_name)).getText().toString());
        assertEquals("City News", ((TextView) view(R.id.publisher_name)).getText().toString());
        assertEquals("1.2w", ((TextView) view(R.id.watched)).getText().toString());
        assertEquals(View.VISIBLE, view(R.id.official_certification_img).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.horizontal_video_wdcs_logo).getVisibility());
        // The cover image loads in the background, so its drawable is awaited.
        await(() -> ((ImageView) view(R.id.cover_picture)).getDrawable() != null);
        RecyclerView lives = screen.findViewById(R.id.live_list);
        assertEquals(3, lives.getAdapter().getItemCount());
        assertEquals("River festival", ((TextView) lives.getChildAt(0).findViewById(R.id.live_item_title)).getText().toString());

        view(R.id.fold_text).performClick();
        assertEquals(View.GONE, view(R.id.fold_text).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.expend_text).getVisibility());
        // Unfolded, the text runs to the end of the brief.
        assertTrue(((TextView) view(R.id.expend_text)).getText().toString().endsWith("worked through the winter."));
        view(R.id.expend_text).performClick();
        assertEquals(View.VISIBLE, view(R.id.fold_text).getVisibility());
    }

    @Test
    public void theNoWifiCoverAsksFirstThenThePlayerGoesFullScreenWithItsKeyFrames() throws Exception {
        open();
        assertEquals(View.VISIBLE, view(R.id.agree_nowifi_play).getVisibility());
        assertNull(player.player.url);
        // Before agreeing, the full-screen button leaves the player in window mode.
        view(R.id.superplayer_iv_fullscreen).performClick();
        assertEquals(PlayerMode.WINDOW, player.getPlayerMode());

        agreeAndPlay();
        assertEquals(View.GONE, view(R.id.agree_nowifi_play).getVisibility());
        assertEquals(BRIDGE_VIDEO, player.player.url);
        view(R.id.superplayer_iv_fullscreen).performClick();
        assertEquals(PlayerMode.FULLSCREEN, player.getPlayerMode());
        // Full screen moves the player into the activity's content view and asks for landscape.
        assertSame(screen.findViewById(android.R.id.content), player.getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());

        // two key frames at 30 s and 90 s of 120 s: two marks beside the thumb, a tap shows the first's text
        PointSeekBar bar = player.fullScreenPlayer.mSeekBarProgress;
        // Three children: two key-frame marks plus the thumb.
        await(() -> bar.getChildCount() == 3);
        bar.getChildAt(0).performClick();
        await(() -> player.fullScreenPlayer.mTvVttText.getVisibility() == View.VISIBLE);
        assertEquals("00:30 The painters start", player.fullScreenPlayer.mTvVttText.getText().toString());

        screen.onBackPressed();
        assertEquals(PlayerMode.WINDOW, player.getPlayerMode());
        // Back returns the player to window mode inside the first page's item layout.
        assertSame(view(R.id.item_relativelayout), player.getParent());
    }

    @Test
    public void turningTheDeviceTurnsThePlayerFullScreen() throws Exception {
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // The sensor is added before open, so the screen finds an accelerometer when it starts.
        shadowOf(sensors).addSensor(accelerometer);
        open();
        agreeAndPlay();
        // upright first (noted), then on its side (270 degrees) more than 1.5 s later
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{0, 9.8f, 0}).build());
        // 1600 ms clears the 1.5 s gap with 100 ms to spare.
        Thread.sleep(1600);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{9.8f, 0, 0}).build());
        assertEquals(PlayerMode.FULLSCREEN, player.getPlayerMode());
    }

    @Test
    public void commentsExpandTheirRepliesFiveAtATimeThenCollapse() throws Exception {
        open();
        screen.findViewById(R.id.comment_btn).performClick();
        RecyclerView list = screen.findViewById(R.id.comment_list);
        // Three top-level comments; the first starts with 2 replies of its own.
        await(() -> list.getAdapter().getItemCount() == 3);
        CommentLv1Model.DataDTO.RecordsDTO first = (CommentLv1Model.DataDTO.RecordsDTO)
                ((adpter.CommentPopRvAdapter) list.getAdapter()).getData().get(0);
        assertEquals(2, first.getSubItems().size());

        list.getChildAt(0).findViewById(R.id.lv1_extend).performClick();
        // The first comment is row 0 and its first five replies rows 1 to 5, so the footer hangs
        // under row 5.
        await(() -> list.getAdapter().getItemCount() == 3 + 5);
        assertEquals("继续展开", footer(list, 5));
        tapFooter(list, 5);
        assertEquals(3 + 10, list.getAdapter().getItemCount());
        assertEquals("继续展开", footer(list, 10));
        tapFooter(list, 10);
        // Eleven replies in all: the third batch holds only one, 10 + 1 = 11, and the footer text
        // changes.
        assertEquals(3 + 11, list.getAdapter().getItemCount());
        assertEquals("收起", footer(list, 11));
        tapFooter(list, 11);
        // Collapsing removes every reply row shown, yet the first comment keeps its 2 replies and
        // the cache still holds all 11.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(2, first.getSubItems().size());
        assertEquals(11, first.getReplyLv2CacheList().size());
    }

    /** The text of the footer under the comment's n-th shown reply. */
    private static String footer(RecyclerView list, int n) {
        // Scrolling alone does not bind the row, so the list is measured and laid out at its own
        // size before the holder is looked up.
        list.scrollToPosition(n);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        View row = list.findViewHolderForAdapterPosition(n).itemView;
        assertEquals(View.VISIBLE, row.findViewById(R.id.lv2_extend_cos).getVisibility());
        return ((TextView) row.findViewById(R.id.lv2_load_more_extend)).getText().toString();
    }

    private static void tapFooter(RecyclerView list, int n) {
        // No layout pass happens here, so footer must have been called for the same position
        // first.
        View row = list.findViewHolderForAdapterPosition(n).itemView;
        assertNotNull(row);
        row.findViewById(R.id.lv2_extend_cos).performClick();
    }
}
