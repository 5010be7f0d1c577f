/*
 * Opens detail screens the way a list tap does. An article from the Backend's store is parsed into
 * an ArticleItem and passed to NewsItemClickUtils.OpenItemNewsHandle from a bare activity. The
 * activity named by the started intent is then built from that intent. The tests check the
 * image-text body and read count, video playback and likes, paged comments behind a login, video
 * download into the app's files, and a web page's URL, reading the store afterwards to see what
 * reached the server. Setup resets lastClickTime to 0 so a click time left by an earlier test does
 * not carry over.
 */
package com.fenralia.app.newsmodule.activity;

import static com.ralrevo.app.Waits.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.fenralia.app.appfactory.activity.sign.LoginBySMSActivity;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.view.XSmartRefreshLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.nio.file.Files;

import backend.Backend;

/** The detail screens, opened as a tap on a list item opens them, show the server's item. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest {
    private Backend backend;

    @Before
    public void start() throws Exception {
        // Glide's singleton is torn down so image loading from an earlier test does not carry into
        // this one.
        Glide.tearDown();
        backend = new Backend();
        DataInvokeUtil.ServerURL = "http://127.0.0.1:8090/";
        DataInvokeUtil.initLanmeLorApi();
        AppFactoryGlobalConfig.initServerConfig(new JSONObject(backend.store.getAsJsonObject("app").get("config").toString()), null);
        ReflectionHelpers.setStaticField(NewsItemClickUtils.class, "lastClickTime", 0L);
    }

    @After
    public void stop() {
        backend.stop();
    }

    /**
     * Searches the store's articles on each call, so reads made after a request see what the
     * server wrote; an unknown id fails the test.
     */
    private JsonObject article(String id) {
        for (JsonElement one : backend.store.getAsJsonObject("app").getAsJsonArray("articles")) {
            if (one.getAsJsonObject().get("id").getAsString().equals(id)) return one.getAsJsonObject();
        }
        throw new AssertionError("no article " + id);
    }

    /** Taps the store's article in a list and starts the screen it asks for. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T open(String id) throws Exception {
        Activity list = Robolectric.setupActivity(Activity.class);
        ArticleItem item = ArticleItem.parse(article(id).toString());
        NewsItemClickUtils.OpenItemNewsHandle(list, item.getType(), item, new CatalogItem());
        Intent next = shadowOf(list).getNextStartedActivity();
        // The class comes from the intent's component name, so open returns whatever screen the
        // handler chose. The cast to T is unchecked, so a wrong type fails only where the caller
        // assigns the result.
        return (T) Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next).setup().get();
    }

    @Test
    public void theImageTextDetailShowsTheServersBodyAndCountsTheRead() throws Exception {
        ImageTextDetailActivity detail = open("101");
        WebView body = detail.findViewById(R.id.webView);
        // The body arrives through loadDataWithBaseURL and is checked once that data holds the
        // server's text.
        until(() -> shadowOf(body).getLastLoadDataWithBaseURL() != null
                && String.valueOf(shadowOf(body).getLastLoadDataWithBaseURL().data).contains("Ferries to the islands"));
        assertEquals("The harbour opens its new pier", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        // hitCount appears in the store only once the read has been counted, and one open makes it
        // 1.
        until(() -> article("101").has("hitCount"));
        assertEquals(1, article("101").get("hitCount").getAsInt());
    }

    @Test
    public void theVideoDetailPlaysTheItemsVideoAndALikeReachesTheServer() throws Exception {
        VideoVodDetailActivity detail = open("102");
        VideoView player = detail.findViewById(R.id.player);
        assertEquals("http://127.0.0.1:8090/files/video102.mp4", shadowOf(player).getVideoPath());
        assertTrue(player.isPlaying());
        assertEquals("Night view of the old town", ((TextView) detail.findViewById(R.id.videoTitile)).getText().toString());
        // The like is clicked only after the backend has logged the like status request.
        until(() -> backend.requests.contains("/api/article/like/status"));
        detail.findViewById(R.id.vido_likes).performClick();
        until(() -> detail.findViewById(R.id.vido_likes).isSelected());
        // The button turning selected and supportCount reading 4 together show one like reached
        // the server.
        assertEquals(4, article("102").get("supportCount").getAsInt());
    }

    @Test
    public void theCommentIconListsTheServersCommentsByPagesAndAUsersCommentReachesTheServer() throws Exception {
        VideoVodDetailActivity detail = open("102");
        detail.findViewById(R.id.letmeSaybtn).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class, next).setup().get();
        ListView list = comments.findViewById(R.id.mCommentListView);
        // The first page holds 10 comments with "Lea: Last one, thanks" first; autoLoadMore brings
        // an 11th.
        until(() -> list.getCount() == 10);
        assertEquals("Lea: Last one, thanks", list.getItemAtPosition(0));
        ((XSmartRefreshLayout) comments.findViewById(R.id.mXSmartRefreshLayout)).autoLoadMore();
        until(() -> list.getCount() == 11);
        assertEquals("Ben: Beautiful roofs", list.getItemAtPosition(10));

        comments.findViewById(R.id.lemesaylinly).performClick();
        View box = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) box.findViewById(R.id.commentInputText)).setText("Seen from my window");
        box.findViewById(R.id.writeComment).performClick();
        // With no user saved, writing a comment starts LoginBySMSActivity instead of posting it.
        assertEquals(LoginBySMSActivity.class.getName(), shadowOf(comments).getNextStartedActivity().getComponent().getClassName());
        UserInfo.saveUserInfo(new JSONObject().put("userid", "u1").put("token", "t1").put("nickname", "Uma"), comments);
        // After a user is saved, the same click posts the comment. The list reloads to 10 items
        // with the new comment first, and the store's commentCount becomes 12.
        box.findViewById(R.id.writeComment).performClick();
        until(() -> list.getCount() == 10 && "Uma: Seen from my window".equals(list.getItemAtPosition(0)));
        assertEquals(12, article("102").get("commentCount").getAsInt());
    }

    @Test
    public void theDownloadButtonSavesTheVideoIntoTheAppsFilesAndAMissingFileIsTold() throws Exception {
        VideoVodDetailActivity detail = open("102");
        detail.findViewById(R.id.downloadVideo).performClick();
        VideoDownloadActivity download = Robolectric.buildActivity(VideoDownloadActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        File saved = new File(download.getFilesDir(), "video102.mp4");
        TextView state = download.findViewById(R.id.downloadState);
        until(() -> state.getText().toString().equals("Saved to " + saved.getPath()));
        // The saved file must match the server's copy under stubs/server/files byte for byte.
        assertTrue(Arrays.equals(Files.readAllBytes(new File("stubs/server/files/video102.mp4").toPath()), Files.readAllBytes(saved.toPath())));

        // This intent is built directly with article 402's video address, and the test expects the
        // download to fail.
        Intent missing = new Intent().putExtra("mp4", "http://127.0.0.1:8090/files/video402.mp4")
                .putExtra("data", ArticleItem.parse(article("402").toString()));
        VideoDownloadActivity failed = Robolectric.buildActivity(VideoDownloadActivity.class, missing).setup().get();
        TextView told = failed.findViewById(R.id.downloadState);
        until(() -> told.getText().toString().equals("The video could not be downloaded"));
        // After a failed download, no video402.mp4 is left in the app's files directory.
        assertFalse(new File(failed.getFilesDir(), "video402.mp4").exists());
    }

    @Test
    public void theWebPageLoadsTheItemsUrl() throws Exception {
        WebViewPageActivity page = open("103");
        WebView web = page.findViewById(R.id.webView);
        // The URL is read right after setup, with no wait.
        assertEquals("http://127.0.0.1:8090/files/page103.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("Timetable of the ferries", ((TextView) page.findViewById(R.id.title)).getText().toString());
    }
}
