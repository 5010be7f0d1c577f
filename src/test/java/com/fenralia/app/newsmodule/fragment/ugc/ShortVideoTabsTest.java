package com.fenralia.app.newsmodule.fragment.ugc;

import static com.ralrevo.app.Views.texts;
import static com.ralrevo.app.Waits.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dueeeke.videoplayer.player.VideoView;
import com.fenralia.app.fbnavsk.SecondNav;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.nav2.AppHome21Style;
import com.fenralia.app.nav2.fragment.HqyNavFragment;
import com.fenralia.app.newsmodule.activity.VideoLiveDetailActivity;
import com.fenralia.app.newsmodule.fragment.microlive.HuangheMicroLiveListFragment;
import com.fenralia.app.newsmodule.fragment.ugc.mod.CmsCatalog;
import com.fenralia.app.newsmodule.fragment.ugc.publish.LiveAvPublishActivity;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.tiktok.DrawerFragment;
import com.fenralia.app.tiktok.TiktokFragment;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.view.XSmartRefreshLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralrevo.app.AppExit;
import com.ralrevo.app.HomeActivity;
import com.ralrevo.app.R;
import com.tencent.mmkv.MMKV;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/** The home's short-video tab, the users' short videos (UGC) and their publishing, the micro-live list. */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoTabsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Backend backend;
    /**
     * Controllers of the activities started by open, in opening order; stopServer pauses, stops
     * and destroys each one.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Clears the cached server configuration so that each test's splash loads it again from
        // the backend instead of reusing one left by an earlier test.
        ReflectionHelpers.setStaticField(AppFactoryGlobalConfig.class, "serverAppConfigInfo", null);
        // Tears Glide down so that no image-loading state carries over from a previous test.
        Glide.tearDown();
        backend = new Backend();
        AppExit.trap();
        // The three flags are set before any screen opens, because homeTab expects the splash to
        // reach its skip button.
        MMKV.defaultMMKV().putBoolean("PRIVACY_POLICY_KEY", true);
        MMKV.defaultMMKV().putBoolean("FIRST_PERMISSION", true);
        MMKV.defaultMMKV().putBoolean("GUIDE_PAGE_TAG", true);
    }

    @After
    public void stopServer() {
        // The activities are torn down in the order they were opened, and this happens before the
        // backend is stopped.
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
        AppExit.release();
        // backend is null only if its constructor threw in startServer.
        if (backend != null) backend.stop();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs create, start, postCreate, resume and visible, so the returned activity
        // already has its views.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    private Intent nextStarted() throws InterruptedException {
        // A one-element array lets the lambda keep the intent it found, because a lambda cannot
        // assign a local variable.
        Intent[] found = new Intent[1];
        // Each poll removes the intent it reads, so the intent kept is the first one started since
        // the last read.
        until(() -> (found[0] = shadowOf(app).getNextStartedActivity()) != null);
        return found[0];
    }

    /** The splash, its ad skipped, the home, and its second-level tab at that place. */
    private Fragment homeTab(int place) throws Exception {
        // HomeActivity is opened as the splash, with a null intent.
        HomeActivity splash = open(HomeActivity.class, null);
        View skip = splash.findViewById(R.id.splash_adv_ship);
        // The click is made only after the skip view has become visible.
        until(() -> skip.getVisibility() == View.VISIBLE);
        skip.performClick();
        // The intent that the skip click started is used to open AppHome21Style, so the home
        // receives whatever extras the splash put on it.
        home = open(AppHome21Style.class, nextStarted());
        // The home's fragmentLayout must hold SecondNav before its tabs can be read.
        until(() -> home.getSupportFragmentManager().findFragmentById(R.id.fragmentLayout) instanceof SecondNav);
        SecondNav tabs = (SecondNav) home.getSupportFragmentManager().findFragmentById(R.id.fragmentLayout);
        // Waiting for all eight tabs ensures the adapter has the full list before place is used;
        // the tests use places 5, 6 and 7.
        until(() -> tabs.getContentFragmentAdapter() != null && tabs.getContentFragmentAdapter().getCount() == 8);
        tabs.getViewPager().setCurrentItem(place);
        // getItem must return the fragment the pager attached, because the wait below watches that
        // fragment's view.
        Fragment page = tabs.getContentFragmentAdapter().getItem(place);
        until(() -> page.getView() != null);
        return page;
    }

    /**
     * Set by homeTab; tests read it after homeTab returns, to reach the drawer or the tab list.
     */
    private AppHome21Style home;

    /**
     * Depth-first search that returns the first VideoView met in child order, or null if the tree
     * has none.
     */
    private static VideoView<?> findVideo(View view) {
        if (view instanceof VideoView) return (VideoView<?>) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                VideoView<?> found = findVideo(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Finds an article by its id string in the store's app.articles, or returns null; it shows the
     * server's state after the app's writes.
     */
    private JsonObject article(String id) {
        for (JsonElement one : backend.store.getAsJsonObject("app").getAsJsonArray("articles")) {
            if (id.equals(one.getAsJsonObject().get("id").getAsString())) return one.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void theShortVideoTabPlaysItsFirstVideoLikesItShowsItsCommentsAndFillsTheDrawer() throws Exception {
        // Place 5 holds the short-video page.
        Fragment shorts = homeTab(5);
        assertTrue(shorts instanceof TiktokFragment);
        View page = shorts.getView();
        // Waits until a player exists and is bound to the first short's URL, which short601.mp4
        // is.
        until(() -> findVideo(page) != null && "http://127.0.0.1:8090/files/short601.mp4".equals(findVideo(page).getUrl()));
        VideoView<?> video = findVideo(page);
        assertTrue(video.isPlaying());
        assertTrue(texts(page).containsAll(List.of("@City desk", "Sunrise over the harbour")));
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(Gravity.END));
        // On this tab the home's end drawer is unlocked and holds a DrawerFragment.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.navigation_view) instanceof DrawerFragment);

        page.findViewById(R.id.likeImage).performClick();
        // The shown count reaching 3, together with the server's supportCount of 3, shows the like
        // reached the backend.
        until(() -> "3".contentEquals(((TextView) page.findViewById(R.id.likeCount)).getText()));
        assertEquals(3, article("601").get("supportCount").getAsInt());

        page.findViewById(R.id.commentLayout).performClick();
        DialogFragment[] box = new DialogFragment[1];
        // The comment box is the child fragment tagged bottom; the wait lasts until its view shows
        // the stored comment.
        until(() -> (box[0] = (DialogFragment) shorts.getChildFragmentManager().findFragmentByTag("bottom")) != null
                && box[0].getView() != null && texts(box[0].getView()).contains("Bo: Golden light"));
        // The video is paused while the comment box is open and plays again once the box is
        // dismissed.
        assertFalse(video.isPlaying());
        box[0].dismiss();
        // The dismissal runs through the main looper, which is idled here before playback is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(video.isPlaying());
    }

    @Test
    public void theUgcTabShowsItsComponentsHotTopicsAndTwoPagesOfVideosAndATopicOpensItsVideos() throws Exception {
        // Place 6 holds the UGC tab.
        View page = homeTab(6).getView();
        RecyclerView videos = page.findViewById(R.id.mRecyclerView2);
        // The first page gives 15 videos, and loading more brings the count to 16.
        until(() -> videos.getAdapter().getItemCount() == 15);
        ViewGroup topics = page.findViewById(R.id.hotView);
        until(() -> texts(topics).containsAll(List.of("#Harbour", "#Market")));
        // #Clips must not be listed among the hot topics.
        assertFalse(texts(topics).contains("#Clips"));
        assertTrue(texts(page.findViewById(R.id.mRecyclerView1)).contains("This week"));
        ((XSmartRefreshLayout) page.findViewById(R.id.mRefreshLayout)).autoLoadMore();
        until(() -> videos.getAdapter().getItemCount() == 16);

        // The third child of hotView is used as the topic list, and its first row is #Harbour.
        RecyclerView topicList = (RecyclerView) topics.getChildAt(2);
        topicList.getChildAt(0).performClick();
        Intent intent = nextStarted();
        // The CMS_CATALOG extra carries the picked topic's catalog; id 81 is also the catid that
        // publishing into #Harbour sets in the last test.
        assertEquals("81", ((CmsCatalog) intent.getParcelableExtra("CMS_CATALOG")).id);
        LiteAvHotDetailActivity topic = open(LiteAvHotDetailActivity.class, intent);
        RecyclerView ofTopic = topic.findViewById(R.id.hotVideoList);
        // Topic 81 holds two videos, and the screen's title is the topic name including its #.
        until(() -> ofTopic.getAdapter().getItemCount() == 2);
        assertEquals("#Harbour", topic.getTitle().toString());
    }

    @Test
    public void aMicroLiveCatalogShowsItsGridLoadsPageTwoAndOpensAnItem() throws Exception {
        // Place 7 holds the micro-live list.
        Fragment live = homeTab(7);
        assertTrue(live instanceof HuangheMicroLiveListFragment);
        SecondNav tabs = (SecondNav) home.getSupportFragmentManager().findFragmentById(R.id.fragmentLayout);
        // The live tab's top padding must be positive and equal to that of the UGC tab at place 6.
        int top = ((HqyNavFragment) live).contentView.getPaddingTop();
        assertTrue(top > 0);
        assertEquals(((HqyNavFragment) tabs.getContentFragmentAdapter().getItem(6)).contentView.getPaddingTop(), top);
        RecyclerView grid = live.getView().findViewById(R.id.recyclerView);
        // The first page gives 10 items, and loading more brings the count to 12.
        until(() -> grid.getAdapter().getItemCount() == 10);
        ((XSmartRefreshLayout) live.getView().findViewById(R.id.refreshLayout)).autoLoadMore();
        until(() -> grid.getAdapter().getItemCount() == 12);
        // Measuring and laying out the grid at 360 by 600 makes it bind view holders, without
        // which findViewHolderForAdapterPosition would return null.
        grid.measure(0, 0);
        grid.layout(0, 0, 360, 600);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = nextStarted();
        assertEquals(VideoLiveDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The first grid item is article 901, passed as the data extra.
        assertEquals("901", ((ArticleItem) intent.getParcelableExtra("data")).getId());
    }

    @Test
    public void publishingUploadsTheVideoAndCoverAndPutsTheVideoInThePickedTopicButNotWithoutATitle() throws Exception {
        // where the splash has been: the server's configuration and API
        AppFactoryGlobalConfig.initServerConfig(new JSONObject(backend.store.getAsJsonObject("app").get("config").toString()), null);
        DataInvokeUtil.ServerURL = app.getString(R.string.apihost);
        DataInvokeUtil.initLanmeLorApi();
        UserInfo.saveUserInfo(new JSONObject().put("userid", "u1").put("nickname", "Lin").put("token", "token-u1"), app);
        // The video and cover paths point to files under stubs/server/files, and the duration is
        // 15000 ms.
        Intent intent = new Intent(app, LiveAvPublishActivity.class)
                .putExtra("key_video_editer_path", "stubs/server/files/video102.mp4")
                .putExtra("coverpath", "stubs/server/files/square.png")
                .putExtra("duration", 15000L);
        LiveAvPublishActivity publish = open(LiveAvPublishActivity.class, intent);
        RecyclerView topics = publish.findViewById(R.id.mRecyclerView);
        // The list holds three entries: the no-topic choice and two topics, as the texts checked
        // below show.
        until(() -> topics.getAdapter().getItemCount() == 3);

        // Publishing with an empty title is refused with a toast.
        publish.findViewById(R.id.publish).performClick();
        assertEquals("视频标题不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) publish.findViewById(R.id.titleView)).setText("Gulls over the quay");
        // hotSelected shows the topic list; idling the main looper and laying the list out give it
        // child views to click.
        publish.findViewById(R.id.hotSelected).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        topics.measure(0, 0);
        topics.layout(0, 0, 360, 600);
        // The no-topic choice comes first, and each topic's # and name appear as separate texts.
        assertEquals(List.of("不选择话题", "#", "Harbour", "#", "Market"), texts(topics));
        // Child 1 is #Harbour, because child 0 is the no-topic choice.
        topics.getChildAt(1).performClick();
        assertEquals("#Harbour", ((TextView) publish.findViewById(R.id.hotSelected)).getText().toString());

        publish.findViewById(R.id.publish).performClick();
        // A successful publish shows its toast and then finishes the screen.
        until(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(publish.isFinishing());
        assertNull(shadowOf(publish).getNextStartedActivity()); // "my small videos" is not declared
        // Two uploads land in the store, matching the video file and the cover file that were
        // sent.
        assertEquals(2, backend.store.getAsJsonObject("ugc").getAsJsonArray("uploads").size());
        // The new article's id is u followed by the article count, so it is the one added last;
        // for example, with 9 articles it is u9.
        JsonObject published = article("u" + backend.store.getAsJsonObject("app").getAsJsonArray("articles").size());
        assertEquals("Gulls over the quay", published.get("title").getAsString());
        // catid 81 is the catalog of #Harbour.
        assertEquals("81", published.get("catid").getAsString());
        assertTrue(published.get("tipVideoAdress").getAsString().endsWith(".mp4"));
        assertTrue(published.get("logo").getAsString().endsWith(".png"));
    }
}
