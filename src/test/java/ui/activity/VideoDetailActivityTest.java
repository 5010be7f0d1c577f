/*
 * Opens VideoDetailActivity for one collection, given as classId, classTitle and logoUrl extras,
 * on a 360 by 640 dp screen. It waits until the list adapter's shared player is attached to a
 * page. Then it checks the first page's texts and that continuing playback hides the no-Wi-Fi
 * cover and sets the video address.
 */
package ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.szrm.videodetail.demo.R;

import app.videodetail.SdkTest;
import app.videodetail.list.VideoCollectionAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class VideoDetailActivityTest extends SdkTest {

    @Test
    public void showsTheCollectionsVideosUnderItsNameAndPlaysOnContinue() throws Exception {
        VideoDetailActivity screen = Robolectric.buildActivity(VideoDetailActivity.class, new Intent()
                .putExtra("classId", "7").putExtra("classTitle", "Old town")
                .putExtra("logoUrl", "http://127.0.0.1:8090/files/square.png")).setup().get();
        RecyclerView list = screen.findViewById(R.id.video_list);
        VideoCollectionAdapter adapter = (VideoCollectionAdapter) list.getAdapter();
        // The shared player is placed into a page only after the list has loaded, so this marks
        // the first page as ready.
        await(() -> adapter.player.getParent() != null);
        assertEquals(2, adapter.getItemCount());
        View page = list.getChildAt(0);
        // the portrait video: its title (no brief), after the collection's name when unfolded
        assertEquals("Roofs of the old town", ((TextView) page.findViewById(R.id.fold_text)).getText().toString());
        // The unfolded text is the classTitle extra, one space, then the video title.
        assertEquals("Old town Roofs of the old town", ((TextView) page.findViewById(R.id.expend_text)).getText().toString());
        assertEquals("856", ((TextView) page.findViewById(R.id.watched)).getText().toString());

        page.findViewById(R.id.continue_play).performClick();
        assertEquals(View.GONE, page.findViewById(R.id.agree_nowifi_play).getVisibility());
        // Continuing points the player at the first video's file address.
        assertEquals("http://127.0.0.1:8090/files/szrm_v2.mp4", adapter.player.player.url);
    }
}
