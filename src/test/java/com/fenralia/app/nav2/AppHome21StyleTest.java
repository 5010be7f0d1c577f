/*
 * Starts the app from HomeActivity, skips the splash ad and opens the AppHome21Style the splash
 * starts. The tests then check the bottom tabs, the top bar, the second-level news tabs and their
 * article lists, the end drawer of short videos, the short-video player, special tab types and the
 * double back press that exits. Each test gets a new Backend whose store also supplies the app
 * config. Setup clears the cached server config, tears Glide down, and sets the
 * PRIVACY_POLICY_KEY, FIRST_PERMISSION and GUIDE_PAGE_TAG flags in MMKV. Every activity opened
 * through open is kept in screens and destroyed after the test. Helpers take the next started
 * intent, tap with raw touch events and find the fragment shown in fragmentLayout.
 */
package com.fenralia.app.nav2;

import static com.ralrevo.app.Views.texts;
import static com.ralrevo.app.Waits.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.dueeeke.videoplayer.player.VideoView;
import com.fenralia.app.AllowedOpenDrawer;
import com.fenralia.app.CloseDrawerEvent;
import com.fenralia.app.UpdateDrawerEvent;
import com.fenralia.app.appfactory.activity.sign.LoginBySMSActivity;
import com.fenralia.app.appfactory.fragment.home.NewUserCenterHomeFragment;
import com.fenralia.app.asr.VoiceHelper;
import com.fenralia.app.fbnavsk.SecondNav;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.fragment.baoliao.activity.BaoLiaoActivity;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.tiktok.DrawerFragment;
import com.fenralia.app.user.model.UserInfo;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.politics.activity.NeedToAskingPoliticsActivity;
import com.politics.activity.PoliticsObjectListActivity;
import com.ralrevo.app.AppExit;
import com.ralrevo.app.HomeActivity;
import com.ralrevo.app.R;
import com.tencent.mmkv.MMKV;
import com.torvarex.project.shanshipin.activity.TikTokActivity;

import org.greenrobot.eventbus.EventBus;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import backend.Backend;

/** The home (AppHome21Style) as the splash opens it: tabs, pages, top bar, drawer, short videos. */
@RunWith(RobolectricTestRunner.class)
public class AppHome21StyleTest {
    /**
     * The Robolectric application; its shadow records every activity started through it, and
     * nextStarted reads from there.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private Backend backend;
    /**
     * Every controller made by open, so stopServer can pause, stop and destroy each one after the
     * test.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /**
     * Robolectric's setup() takes the activity through create, start and resume, so the returned
     * activity is already on screen; its controller is kept for teardown.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    @Before
    public void startServer() throws Exception {
        // Clears the static serverAppConfigInfo so a config loaded in an earlier test is not
        // reused with this test's Backend.
        ReflectionHelpers.setStaticField(AppFactoryGlobalConfig.class, "serverAppConfigInfo", null);
        // Glide.tearDown drops the Glide singleton, so image loading left by a previous test does
        // not carry into this one.
        Glide.tearDown();
        backend = new Backend();
        // trap here is matched by AppExit.release in stopServer.
        AppExit.trap();
        MMKV.defaultMMKV().putBoolean("PRIVACY_POLICY_KEY", true);
        MMKV.defaultMMKV().putBoolean("FIRST_PERMISSION", true);
        MMKV.defaultMMKV().putBoolean("GUIDE_PAGE_TAG", true);
        // Copies the guide images from this test's config into CACHE_GUID_IMAGES; config() reads
        // backend, so this line must come after the Backend is created.
        MMKV.defaultMMKV().putString("CACHE_GUID_IMAGES", config().get("guide_img").toString());
    }

    @After
    public void stopServer() {
        // their windows would go on drawing (and loading images) in the next test
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
        AppExit.release();
        // backend is null only if setup failed before creating it; the guard keeps teardown from
        // hiding that first error behind a NullPointerException.
        if (backend != null) backend.stop();
    }

    /**
     * Returns the live config object inside the store, not a copy, so homeWithTabs can change it
     * in place before the splash opens.
     */
    private JsonObject config() {
        return backend.store.getAsJsonObject("app").getAsJsonObject("config");
    }

    /** Some frames drawn, for what moves on them (the drawer sliding). */
    private static void frames(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's size, so the window must already be laid out;
        // Bitmap.createBitmap throws when the width or height is zero.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // Sixty steps of 16 ms move the main looper on by 960 ms, with a draw after each step so
        // the drawer's slide advances frame by frame.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            root.draw(canvas);
        }
    }

    private Intent nextStarted() throws InterruptedException {
        // A one-slot array lets the lambda keep the intent it pulled, because a lambda cannot
        // assign a local variable.
        Intent[] found = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each start is seen once; the
        // condition returns false until an intent is there.
        until(() -> (found[0] = shadowOf(app).getNextStartedActivity()) != null);
        return found[0];
    }

    /** The splash, its ad skipped, then the home that it starts, its tabs made. */
    private AppHome21Style home() throws Exception {
        HomeActivity splash = open(HomeActivity.class, null);
        View skip = splash.findViewById(R.id.splash_adv_ship);
        // The skip control is clicked only after it becomes visible.
        until(() -> skip.getVisibility() == View.VISIBLE);
        skip.performClick();
        Intent intent = nextStarted();
        // Checks that the splash's next screen is AppHome21Style, then builds the home from that
        // same intent.
        assertEquals(AppHome21Style.class.getName(), intent.getComponent().getClassName());
        AppHome21Style home = open(AppHome21Style.class, intent);
        // Returns only once the tab group has children, so callers can index tabs(home) straight
        // away.
        until(() -> tabs(home).getChildCount() > 0);
        return home;
    }

    private static LinearLayout tabs(Activity home) {
        return home.findViewById(R.id.homeTableGuideGroup);
    }

    /**
     * Sends ACTION_DOWN and then ACTION_UP 50 ms later at (1,1), so the view's own touch handling
     * runs. It then idles the main looper so work posted by the click is done before the caller
     * checks.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fragments that are attached but not visible are skipped; this returns null if no visible
     * fragment sits in fragmentLayout.
     */
    private static Fragment shown(AppHome21Style home) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible() && fragment.getId() == R.id.fragmentLayout) return fragment;
        }
        return null;
    }

    @Test
    public void theHomeShowsTheServersBottomTabsAndTopBar() throws Exception {
        AppHome21Style home = home();
        // Labels are compared in order, so "Mine" is child 4 in the other tests.
        assertEquals(List.of("Home", "Video", "Tips", "Ask", "Mine"), texts(tabs(home)));
        assertTrue(((android.widget.Checkable) tabs(home).getChildAt(0)).isChecked());
        View toolbar = shown(home).getView().findViewById(R.id.toolbar);
        assertNotNull(toolbar.findViewById(R.id.toolbar_bottom_search_VerticalTextview));
        // At least three children, so the toolbar holds more than the search view alone.
        assertTrue(((ViewGroup) toolbar).getChildCount() >= 3);
    }

    @Test
    public void theTopBarShowsTheDateAndTheServersHotWords() throws Exception {
        AppHome21Style home = home();
        View toolbar = shown(home).getView().findViewById(R.id.toolbar);
        // Today's date in MM/dd format with the default locale, the form the toolbar text is
        // expected to match.
        String today = new SimpleDateFormat("MM/dd", Locale.getDefault()).format(new Date());
        until(() -> texts(toolbar).contains("City opens new park"));
        assertTrue(texts(toolbar).contains(today));
        // Exactly three texts in the toolbar, among them the date and the hot word.
        assertEquals(3, texts(toolbar).size());
    }

    @Test
    public void pickingATabShowsItsPage() throws Exception {
        AppHome21Style home = home();
        // Child 4 is the fifth tab, "Mine"; once tapped, the shown fragment must become a
        // NewUserCenterHomeFragment.
        tap(tabs(home).getChildAt(4));
        until(() -> shown(home) instanceof NewUserCenterHomeFragment);
        assertTrue(((android.widget.Checkable) tabs(home).getChildAt(4)).isChecked());
        assertFalse(((android.widget.Checkable) tabs(home).getChildAt(0)).isChecked());
    }

    @Test
    public void theHomeOpensOnTheHomesNews() throws Exception {
        // The shown fragment on start must be a SecondNav; the cast fails otherwise.
        SecondNav tabs = (SecondNav) shown(home());
        // Eight pages, one for each second-level title checked in the next test.
        until(() -> tabs.getContentFragmentAdapter() != null && tabs.getContentFragmentAdapter().getCount() == 8);
        assertEquals(0, tabs.getViewPager().getCurrentItem());
        Fragment first = tabs.getContentFragmentAdapter().getItem(0);
        until(() -> first.getView() != null && first.getView().findViewById(R.id.mCatalogContentItemListView) != null);
        ListView list = first.getView().findViewById(R.id.mCatalogContentItemListView);
        // Headers and footers are subtracted, so 2 counts only the server's articles.
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
        // The first article sits at index getHeaderViewsCount, right after the headers.
        assertEquals("The council's budget for next year", ((ArticleItem) list.getAdapter().getItem(list.getHeaderViewsCount())).getTitle());
    }

    @Test
    public void aCatalogWithChildrenShowsTheSecondLevelTabsAndPickingOneSwitchesThePage() throws Exception {
        AppHome21Style home = home();
        View page = shown(home).getView();
        until(() -> page.findViewById(R.id.mCatalogItemContainer) != null
                && texts(page.findViewById(R.id.mCatalogItemContainer)).size() == 8);
        ViewGroup titles = page.findViewById(R.id.mCatalogItemContainer);
        assertEquals(List.of("Home", "Top stories", "Local", "City", "Watch", "Shorts", "Clips", "Live"), texts(titles));
        ViewPager pager = page.findViewById(R.id.mContentViewPager);
        assertEquals(0, pager.getCurrentItem());
        List<View> titleViews = new ArrayList<>();
        // collect gathers every TextView reading "Local", and the first one found is clicked.
        collect(titles, "Local", titleViews);
        titleViews.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // "Local" is the third title, so the pager moves to index 2.
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void aNewsTabShowsTheServersArticlesWithTheirComponents() throws Exception {
        SecondNav tabs = (SecondNav) shown(home());
        until(() -> tabs.getContentFragmentAdapter() != null && tabs.getContentFragmentAdapter().getCount() == 8);
        // Index 3 is "City" in the title order above.
        tabs.getViewPager().setCurrentItem(3);
        Fragment city = tabs.getContentFragmentAdapter().getItem(3);
        until(() -> city.getView() != null && city.getView().findViewById(R.id.topicTitle) != null);
        ListView list = city.getView().findViewById(R.id.mCatalogContentItemListView);
        // Ten articles once headers and footers are subtracted.
        until(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 10);
        assertEquals("Ferry fares fall in spring", ((ArticleItem) list.getAdapter().getItem(list.getHeaderViewsCount())).getTitle());
        assertEquals("Islands", ((TextView) city.getView().findViewById(R.id.topicTitle)).getText().toString());
    }

    /**
     * Depth-first walk that adds each TextView whose text equals text. contentEquals compares with
     * any CharSequence, so styled text also matches.
     */
    private static void collect(View view, String text, List<View> found) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), text, found);
        }
    }

    @Test
    public void theDrawerHostsTheShortVideosOnUpdateDrawerEventAndClosesOnCloseDrawerEvent() throws Exception {
        AppHome21Style home = home();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // Before any event, the end drawer is locked closed.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(Gravity.END));
        CatalogItem shorts = new CatalogItem();
        shorts.setCatid("60");
        shorts.setCatname("Short videos");
        // AllowedOpenDrawer(true) is posted before UpdateDrawerEvent for catalog 60. After the
        // looper idles, the drawer is unlocked and navigation_view hosts a DrawerFragment.
        EventBus.getDefault().post(new AllowedOpenDrawer(true));
        EventBus.getDefault().post(new UpdateDrawerEvent("60", shorts));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(Gravity.END));
        Fragment hosted = home.getSupportFragmentManager().findFragmentById(R.id.navigation_view);
        assertTrue(hosted instanceof DrawerFragment);
        // openDrawer animates, so frames runs the looper and draws until isDrawerOpen reads true.
        drawer.openDrawer(Gravity.END);
        frames(home);
        assertTrue(drawer.isDrawerOpen(Gravity.END));
        RecyclerView content = hosted.getView().findViewById(R.id.content);
        // The texts are checked only after the list holds the server's three short videos.
        until(() -> content.getAdapter().getItemCount() == 3);
        assertTrue(texts(hosted.getView()).containsAll(List.of("Short videos", "Sunrise over the harbour", "00:15")));

        // Closing also animates, so frames runs again before the check.
        EventBus.getDefault().post(new CloseDrawerEvent());
        frames(home);
        assertFalse(drawer.isDrawerOpen(Gravity.END));
    }

    @Test
    public void theShortVideoScreenPlaysThePickedVideoPagesLikesAndComments() throws Exception {
        AppHome21Style home = home();
        // No catid is set on this item and no AllowedOpenDrawer is posted; the id "60" is carried
        // only by the event.
        CatalogItem shorts = new CatalogItem();
        shorts.setCatname("Short videos");
        EventBus.getDefault().post(new UpdateDrawerEvent("60", shorts));
        shadowOf(Looper.getMainLooper()).idle();
        View drawerPage = home.getSupportFragmentManager().findFragmentById(R.id.navigation_view).getView();
        RecyclerView content = drawerPage.findViewById(R.id.content);
        until(() -> content.getAdapter().getItemCount() == 3);
        // Measuring and laying out at 720x1280 gives the RecyclerView a size so it binds view
        // holders; without a layout, findViewHolderForAdapterPosition returns null.
        content.measure(0, 0);
        content.layout(0, 0, 720, 1280);
        // Position 1 is the second video, so the player opens on short602.
        content.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = nextStarted();
        assertEquals(TikTokActivity.class.getName(), intent.getComponent().getClassName());

        TikTokActivity player = open(TikTokActivity.class, intent);
        shadowOf(Looper.getMainLooper()).idle();
        VideoView<?> video = findVideo(player.getWindow().getDecorView());
        assertEquals("http://127.0.0.1:8090/files/short602.mp4", video.getUrl());
        assertTrue(video.isPlaying());
        assertEquals("@Port office", ((TextView) player.findViewById(R.id.titleText)).getText().toString());
        assertEquals("The ferry leaves", ((TextView) player.findViewById(R.id.summary)).getText().toString());

        player.findViewById(R.id.likeImage).performClick();
        // The count turning to "1" and one entry under the store's likes for 602 together show the
        // like reached the server.
        until(() -> "1".contentEquals(((TextView) player.findViewById(R.id.likeCount)).getText()));
        assertEquals(1, backend.store.getAsJsonObject("app").getAsJsonObject("likes").getAsJsonArray("602").size());

        player.findViewById(R.id.comment).performClick();
        until(() -> player.getSupportFragmentManager().findFragmentByTag("bottom") != null
                && player.getSupportFragmentManager().findFragmentByTag("bottom").getView() != null
                && texts(player.getSupportFragmentManager().findFragmentByTag("bottom").getView()).contains("Ann: Lovely boat"));
        // While the comment sheet tagged "bottom" is shown the video is paused; dismissing the
        // sheet must resume it.
        assertFalse(video.isPlaying());

        ((androidx.fragment.app.DialogFragment) player.getSupportFragmentManager().findFragmentByTag("bottom")).dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(video.isPlaying());
        ((ViewPager) player.findViewById(R.id.mViewPager)).setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://127.0.0.1:8090/files/short601.mp4", findVideo(player.getWindow().getDecorView()).getUrl());
        assertEquals("@City desk", ((TextView) player.findViewById(R.id.titleText)).getText().toString());
    }

    /**
     * Depth-first search that returns the first VideoView found, or null if there is none.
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
     * Replaces the config's navigates with one tab per type, and it does so before home() opens
     * the splash. For example, "31" gives id "731", name "Tab 31" and category "31".
     */
    private AppHome21Style homeWithTabs(String... types) throws Exception {
        JsonArray navigates = new JsonArray();
        for (String type : types) {
            JsonObject tab = new JsonObject();
            tab.addProperty("id", "7" + type);
            tab.addProperty("name", "Tab " + type);
            tab.addProperty("category", type);
            // Every tab gets is_select_politics_spider 1 and an empty icon array.
            tab.addProperty("is_select_politics_spider", 1);
            tab.add("icon", new JsonArray());
            navigates.add(tab);
        }
        config().add("navigates", navigates);
        return home();
    }

    @Test
    public void tabTypes31To44OpenTheirScreensAndThePoliticsOnesAskForLogin() throws Exception {
        // Tabs by index: 0 is "mine", 1 is type 31, 2 is type 40, 3 is type 43 and 4 is type 44.
        AppHome21Style home = homeWithTabs("mine", "31", "40", "43", "44");
        tap(tabs(home).getChildAt(1));
        Intent baoliao = nextStarted();
        assertEquals(BaoLiaoActivity.class.getName(), baoliao.getComponent().getClassName());
        // "731" is "7" + "31", as built in homeWithTabs.
        assertEquals("731", baoliao.getStringExtra("catalogId"));
        assertEquals("Tab 31", baoliao.getStringExtra("title"));
        tap(tabs(home).getChildAt(4));
        assertEquals(VoiceHelper.class.getName(), nextStarted().getComponent().getClassName());
        // A tab that starts another screen does not stay checked.
        assertFalse(((android.widget.Checkable) tabs(home).getChildAt(1)).isChecked());

        List<String> politics = new ArrayList<>();
        // With no user saved, tabs 2 and 3 (types 40 and 43) first start LoginBySMSActivity.
        for (int tab : new int[]{2, 3}) {
            Intent asked = opened(home, tab);
            assertEquals(LoginBySMSActivity.class.getName(), asked.getComponent().getClassName());
        }
        // After a user is saved, the same two taps start the politics screens in tab order.
        UserInfo.saveUserInfo(new JSONObject().put("userid", "u1").put("token", "t1"), app);
        for (int tab : new int[]{2, 3}) politics.add(opened(home, tab).getComponent().getClassName());
        assertEquals(List.of(NeedToAskingPoliticsActivity.class.getName(), PoliticsObjectListActivity.class.getName()), politics);
    }

    /**
     * Taps the tab and waits for the intent it starts.
     */
    private Intent opened(AppHome21Style home, int tab) throws Exception {
        tap(tabs(home).getChildAt(tab));
        return nextStarted();
    }

    @Test
    public void backTwiceLeavesTheApp() throws Exception {
        AppHome21Style home = home();
        // The first back press only shows home_exit_tips and keeps the home; the second one
        // finishes it.
        home.onBackPressed();
        assertFalse(home.isFinishing());
        assertEquals(app.getString(R.string.home_exit_tips), ShadowToast.getTextOfLatestToast());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
