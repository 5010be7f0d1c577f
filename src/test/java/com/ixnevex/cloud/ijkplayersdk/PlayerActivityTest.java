package com.ixnevex.cloud.ijkplayersdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.ixnevex.cloud.ijkplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;

/** The player screen plays its first item; its button plays it again after the start ads. */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    @Test
    public void theFirstItemPlaysAndTheButtonSwitchesToTheAdThenBack() {
        PlayerActivity activity = Robolectric.setupActivity(PlayerActivity.class);
        ShadowVideoView video = shadowOf((VideoView) ((ViewGroup) activity.findViewById(R.id.videoPlayer)).getChildAt(0));
        // the start ad without a picture is skipped
        assertEquals("http://media.example/video/sample.flv", video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        activity.findViewById(R.id.btn).performClick();
        assertEquals("http://cdn.example/ad/sample_web.m3u8", video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // its 20 seconds over, the item plays
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals("http://media.example/video/sample.flv", video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }
}
