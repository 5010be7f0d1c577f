package com.fenralia.app.newsmodule.fragment;

import static com.ralrevo.app.Waits.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.fenralia.app.appfactory.activity.sign.LoginBySMSActivity;
import com.fenralia.app.newsmodule.activity.SmallVideoGridActivity;
import com.fenralia.app.user.model.UserInfo;
import com.lanmelor.activity.XSubscribeMoreActivity;
import com.lanmelor.details.MediaAuthorDetailActivity;
import com.torvarex.project.shanshipin.activity.PopActivity;
import com.torvarex.project.shanshipin.listadpter.Component29Holder;
import com.torvarex.project.shanshipin.widget.MyJzvdStd;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.fenralia.app.assembly.adapter.CatalogContentFragmentAdapter;
import com.fenralia.app.assembly.app.AppDoSomething;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.GroupPhotoNewsDetailActivity;
import com.fenralia.app.newsmodule.activity.HDLImageDesActivity;
import com.fenralia.app.newsmodule.activity.ImageTextDetailActivity;
import com.fenralia.app.newsmodule.activity.NavigateActivity;
import com.fenralia.app.newsmodule.activity.VideoVodDetailActivity;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.newsmodule.view.PreviewCarouselView;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.view.XSmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;

/** A news catalog, reached through NavigateActivity as the program opens it, shows the server's list. */
@RunWith(RobolectricTestRunner.class)
public class NewsListTest {
    private Backend backend;

    @Before
    public void start() throws Exception {
        // Glide keeps a process-wide singleton, and tearDown discards it so no image loader left
        // by an earlier test is carried into this one.
        Glide.tearDown();
        backend = new Backend();
        // The static URL is set first, so that the API and app initialisation calls after it run
        // with the local address already in place.
        DataInvokeUtil.ServerURL = "http://127.0.0.1:8090/";
        DataInvokeUtil.initLanmeLorApi();
        AppDoSomething.doSomething.initMust(RuntimeEnvironment.getApplication());
        // The config is a Gson object in the backend store; toString() turns it into text so it
        // can be parsed again as the org.json JSONObject that initServerConfig takes.
        AppFactoryGlobalConfig.initServerConfig(new JSONObject(backend.store.getAsJsonObject("app").get("config").toString()), null);
        // lastClickTime is a private static that outlives a single test, so it is put back to 0
        // here; otherwise a click time left by an earlier test would carry over into the first tap
        // of this one.
        ReflectionHelpers.setStaticField(NewsItemClickUtils.class, "lastClickTime", 0L);
    }

    @After
    public void stop() {
        backend.stop();
    }

    /**
     * Builds the same CatalogItem the app passes in: id from the argument, name "City" and
     * catalog_type "20". setup() takes the activity through create, start, resume and visible, and
     * only the activity is kept; the controller is dropped.
     */
    private NavigateActivity openCatalog(String id) throws Exception {
        CatalogItem catalog = CatalogItem.parse(new JSONObject().put("catid", id).put("catname", "City").put("catalog_type", "20"));
        Intent intent = new Intent().putExtra(NavigateActivity.Catalogs, catalog);
        ActivityController<NavigateActivity> controller = Robolectric.buildActivity(NavigateActivity.class, intent).setup();
        return controller.get();
    }

    /**
     * Can return null before the catalog's layout is in place, which is why every until()
     * condition checks for null before touching the adapter.
     */
    private static ListView list(NavigateActivity activity) {
        return activity.findViewById(R.id.mCatalogContentItemListView);
    }

    @Test
    public void aNewsCatalogShowsTheServersArticlesWithTheirComponents() throws Exception {
        NavigateActivity activity = openCatalog("13");
        // The count includes header views, so "more than 1" means that rows beyond a single header
        // have arrived; the exact article count is checked on the next lines.
        until(() -> list(activity) != null && list(activity).getAdapter() != null && list(activity).getAdapter().getCount() > 1);
        ListView list = list(activity);
        // Only headers are subtracted here: the server's first page for catalog 13 gives 10 rows
        // after the header rows.
        assertEquals(10, list.getAdapter().getCount() - list.getHeaderViewsCount());
        // The first article sits at the first position after the headers, so its index equals the
        // header count.
        ArticleItem first = (ArticleItem) list.getAdapter().getItem(list.getHeaderViewsCount());
        assertEquals("Ferry fares fall in spring", first.getTitle());
        assertEquals("Islands", ((TextView) activity.findViewById(R.id.topicTitle)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_top).getVisibility());
    }

    @Test
    public void aTickerTitleWithAnOpeningMarkButNoClosingOneShowsItsRow() throws Exception {
        // The edit is made in the backend store before the catalog opens, so the server's first
        // ticker component returns its first element with a "[" and no matching "]".
        backend.store.getAsJsonObject("app").getAsJsonArray("components").get(0).getAsJsonObject()
                .getAsJsonArray("element").get(0).getAsJsonObject().addProperty("title", "[Ferry fares fall in spring");
        NavigateActivity activity = openCatalog("13");
        // The ticker container is filled later than the activity is set up; the condition waits
        // for both of its rows.
        until(() -> activity.findViewById(R.id.mHorseNightContainer) != null
                && ((ViewGroup) activity.findViewById(R.id.mHorseNightContainer)).getChildCount() == 2);
        ViewGroup rows = activity.findViewById(R.id.mHorseNightContainer);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Each row is a ViewGroup whose first child is the TextView with the title.
            titles.add(((TextView) ((ViewGroup) rows.getChildAt(i)).getChildAt(0)).getText().toString());
        }
        // The collected titles are the failure message, so a failing run shows what the rows held
        // instead.
        assertTrue(titles.toString(), titles.contains("[Ferry fares fall in spring"));
    }

    /**
     * The adapter's count covers headers, articles and footers together, so both extras are taken
     * off; for example, a count of 14 with 3 headers and 1 footer gives 10 articles.
     */
    private static int articles(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static XSmartRefreshLayout refresh(NavigateActivity activity) {
        return activity.findViewById(R.id.mXSmartRefreshLayout);
    }

    @Test
    public void pullingRefreshesAndTheEndLoadsPageTwoUntilTheServerHasNoMore() throws Exception {
        NavigateActivity activity = openCatalog("13");
        until(() -> list(activity) != null && list(activity).getAdapter() != null && articles(list(activity)) == 10);
        // Cleared so that the request check after the gesture only sees requests made by the pull
        // itself.
        backend.requests.clear();
        // a finger pulls the list down from under the ticker's row
        View pulled = refresh(activity);
        int[] at = new int[2];
        pulled.getLocationOnScreen(at);
        // The finger lands at the refresh layout's horizontal centre and 60 px below its top edge,
        // under the ticker's row.
        float x = at[0] + pulled.getWidth() / 2f, y = at[1] + 60;
        long t = SystemClock.uptimeMillis();
        // Events go to the root view, so they pass down the whole view hierarchy as a real touch
        // would, rather than straight into the refresh layout.
        pulled.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves, each 16 ms later and 30 px lower than the last, drag the finger 300 px down
        // in 160 ms.
        for (int i = 1; i <= 10; i++) {
            pulled.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y + i * 30, 0));
        }
        // Lifting the finger at y + 300 after 200 ms ends the pull and releases the refresh.
        pulled.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + 300, 0));
        // Both parts are needed: the list request shows the refresh reached the server, and
        // RefreshState.None shows the layout has finished and closed its header.
        until(() -> backend.requests.contains("/api/article/list") && refresh(activity).getState() == RefreshState.None);
        assertEquals(10, articles(list(activity)));
        // autoLoadMore() returns true when it starts a load; the second page adds 2 articles,
        // taking the count from 10 to 12.
        assertTrue(refresh(activity).autoLoadMore());
        until(() -> articles(list(activity)) == 12);
        // The header count plus 11 is the twelfth article, the last row of page two.
        ArticleItem last = (ArticleItem) list(activity).getAdapter().getItem(list(activity).getHeaderViewsCount() + 11);
        assertEquals("City notes 7", last.getTitle());
        // Cleared again so that the next check covers only the following autoLoadMore() call.
        backend.requests.clear();
        // After page two the server has no more, so autoLoadMore() starts nothing, returns false
        // and sends no list request.
        assertFalse(refresh(activity).autoLoadMore());
        assertFalse(backend.requests.contains("/api/article/list"));
    }

    @Test
    public void withTheServerStoppedTheCachedFirstPageShows() throws Exception {
        // The first opening receives page one from the server; the second opening, after the
        // backend is stopped, can only show it from what the app kept.
        NavigateActivity first = openCatalog("13");
        until(() -> list(first) != null && list(first).getAdapter() != null && articles(list(first)) == 10);
        backend.stop();
        NavigateActivity again = openCatalog("13");
        until(() -> list(again) != null && list(again).getAdapter() != null && articles(list(again)) == 10);
        assertEquals("Islands", ((TextView) again.findViewById(R.id.topicTitle)).getText().toString());
        // A new Backend goes back into the field so the @After stop() has a live instance to stop.
        backend = new Backend();
    }

    /** Taps the list's row of the article and returns the screen it starts. */
    private Intent tapArticle(NavigateActivity activity, String id) throws Exception {
        // Waits for all 10 first-page articles so the row being looked for is already in the
        // adapter.
        until(() -> list(activity) != null && list(activity).getAdapter() != null && articles(list(activity)) == 10);
        ListView list = list(activity);
        // The search starts after the headers and compares each row's article id with the wanted
        // one.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            if (id.equals(((ArticleItem) list.getAdapter().getItem(i)).getId())) {
                // A null view is passed, and the row position is also used as the row id.
                list.performItemClick(null, i, i);
                // getNextStartedActivity hands back the intent of the screen the tap started and
                // takes it off the shadow's queue.
                return shadowOf(activity).getNextStartedActivity();
            }
        }
        // Reached only when no row has the wanted id, so the test fails with that id in its
        // message.
        throw new AssertionError("no row " + id);
    }

    @Test
    public void tappingAnImageTextItemOpensItsDetailWithTheServersBody() throws Exception {
        Intent next = tapArticle(openCatalog("13"), "201");
        assertEquals(ImageTextDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen is built from the intent the tap produced, so it receives exactly the
        // extras the list sent.
        ImageTextDetailActivity detail = Robolectric.buildActivity(ImageTextDetailActivity.class, next).setup().get();
        WebView body = detail.findViewById(R.id.webView);
        // The body is loaded into the WebView with loadDataWithBaseURL; the shadow records the
        // last such call, and the condition waits until its data holds a sentence from the
        // server's article body.
        until(() -> shadowOf(body).getLastLoadDataWithBaseURL() != null
                && String.valueOf(shadowOf(body).getLastLoadDataWithBaseURL().data).contains("ferries to the islands cost a third less"));
    }

    @Test
    public void tappingAVideoItemOpensTheVideoDetail() throws Exception {
        Intent next = tapArticle(openCatalog("13"), "202");
        assertEquals(VideoVodDetailActivity.class.getName(), next.getComponent().getClassName());
        VideoVodDetailActivity detail = Robolectric.buildActivity(VideoVodDetailActivity.class, next).setup().get();
        // The player's path is built from the local server address and the article's video file.
        assertEquals("http://127.0.0.1:8090/files/video102.mp4", shadowOf((VideoView) detail.findViewById(R.id.player)).getVideoPath());
    }

    @Test
    public void moreOfComponent22OpensNavigateActivityForItsCatalog() throws Exception {
        NavigateActivity activity = openCatalog("13");
        until(() -> activity.findViewById(R.id.clickOpenTopic) != null);
        // Tapping "more" on the catalog's topic component must start another NavigateActivity for
        // that topic's catalog.
        activity.findViewById(R.id.clickOpenTopic).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NavigateActivity.class.getName(), next.getComponent().getClassName());
        NavigateActivity islands = Robolectric.buildActivity(NavigateActivity.class, next).setup().get();
        // The new activity's title comes from the catalog carried in the intent.
        assertEquals("Islands", islands.getTitle().toString());
        // show_second: the catalog, then its child catalog, no other tab; picking the child shows its list
        until(() -> islands.findViewById(R.id.mContentViewPager) != null
                && ((ViewPager) islands.findViewById(R.id.mContentViewPager)).getAdapter() != null
                && ((ViewPager) islands.findViewById(R.id.mContentViewPager)).getAdapter().getCount() > 0);
        ViewPager pager = islands.findViewById(R.id.mContentViewPager);
        // With show_second the pager holds the catalog itself and then its one child catalog, in
        // that order.
        assertEquals(List.of("Islands", "Island news"), List.of(pager.getAdapter().getPageTitle(0).toString(),
                pager.getAdapter().getPageTitle(1).toString()));
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        // The child page's fragment is taken from the adapter at index 1, the page just selected.
        androidx.fragment.app.Fragment childPage = ((CatalogContentFragmentAdapter) pager.getAdapter()).getItem(1);
        // The child page loads its own list, so the wait covers its view, its adapter and the one
        // article it expects.
        until(() -> childPage.getView() != null
                && ((ListView) childPage.getView().findViewById(R.id.mCatalogContentItemListView)).getAdapter() != null
                && articles(childPage.getView().findViewById(R.id.mCatalogContentItemListView)) == 1);
        ListView childList = childPage.getView().findViewById(R.id.mCatalogContentItemListView);
        assertEquals("The island school reopens", ((ArticleItem) childList.getAdapter().getItem(childList.getHeaderViewsCount())).getTitle());
    }

    @Test
    public void theCarouselShowsItsElementsAndATapOpensOne() throws Exception {
        NavigateActivity activity = openCatalog("13");
        until(() -> activity.findViewById(R.id.banner) != null);
        PreviewCarouselView banner = activity.findViewById(R.id.banner);
        // The banner's ViewPager gets its pages after loading, so the wait is for its first child.
        until(() -> banner.viewPager.getChildCount() > 0);
        // The adapter count is the number of carousel elements the server sends.
        assertEquals(2, banner.viewPager.getAdapter().getCount());
        assertEquals("Lanterns on the quay", ((TextView) banner.viewPager.getChildAt(0).findViewById(R.id.tv_banner_title)).getText().toString());
        banner.viewPager.getChildAt(0).performClick();
        // A tap on the first banner page must start the group photo detail screen.
        assertEquals(GroupPhotoNewsDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thePictureTextComponentOpensItsPageWithTheMusic() throws Exception {
        NavigateActivity activity = openCatalog("13");
        until(() -> activity.findViewById(R.id.tv_frag_title43) != null);
        TextView content = activity.findViewById(R.id.tv_frag_title43);
        // The component shows its text before any tap, and the page it opens must show the same
        // text.
        assertEquals("Boats have landed here for four hundred years.", content.getText().toString());
        content.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The page is built from the intent the tap produced, so its description and title come
        // from the component's data.
        HDLImageDesActivity page = Robolectric.buildActivity(HDLImageDesActivity.class, next).setup().get();
        assertEquals("Boats have landed here for four hundred years.", ((TextView) page.findViewById(R.id.tv_des)).getText().toString());
        assertEquals("The old harbour", page.getTitle().toString());
    }

    @Test
    public void thePictureTextComponentWithoutItsFieldsStillShows() throws Exception {
        // Removing "other_field" from the fifth component tests that the picture-text component
        // still builds its view and shows an empty text.
        backend.store.getAsJsonObject("app").getAsJsonArray("components").get(4).getAsJsonObject().remove("other_field");
        NavigateActivity activity = openCatalog("13");
        until(() -> activity.findViewById(R.id.tv_frag_title43) != null);
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_frag_title43)).getText().toString());
    }

    /** The components of catalog 16 ("Watch"): author strips, small videos, live channels. */
    private NavigateActivity watch() throws Exception {
        // Catalog 16 has two author strips, each filled to 3 rows; the wait covers both.
        NavigateActivity activity = openCatalog("16");
        until(() -> activity.findViewById(R.id.layout_content) != null && strips(activity).size() == 2
                && strips(activity).get(0).getChildCount() == 3 && strips(activity).get(1).getChildCount() == 3);
        return activity;
    }

    private static List<RecyclerView> strips(Activity activity) {
        // findViewById would return only the first view with the id, so the whole decor view is
        // walked to find every author strip.
        List<RecyclerView> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), R.id.attentionList, found);
        return found;
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> void collect(View view, int id, List<T> found) {
        if (view.getId() == id) found.add((T) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, found);
        }
    }

    private static String name(View row) {
        // The author's name is the text of the first child of the textSwitcher view.
        return ((TextView) ((ViewGroup) row.findViewById(R.id.textSwitcher)).getChildAt(0)).getText().toString();
    }

    @Test
    public void theAuthorStripsShowTheGuessedAuthorsAndOpenAnAuthorOrTheFullList() throws Exception {
        NavigateActivity activity = watch();
        RecyclerView follow = strips(activity).get(0);
        RecyclerView accounts = strips(activity).get(1);
        assertEquals(List.of("City desk", "Harbour watch", "Island post"),
                List.of(name(follow.getChildAt(0)), name(follow.getChildAt(1)), name(follow.getChildAt(2))));
        // Component17 asks for its page of 2; widget 999917 adds an empty last row
        assertEquals(List.of("City desk", "Harbour watch", ""),
                List.of(name(accounts.getChildAt(0)), name(accounts.getChildAt(1)), name(accounts.getChildAt(2))));
        follow.getChildAt(1).performClick();
        // Each getNextStartedActivity call takes one intent off the queue, so every check pairs
        // with the click just before it.
        Intent author = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaAuthorDetailActivity.class.getName(), author.getComponent().getClassName());
        assertEquals("s2", author.getStringExtra("author_id"));
        accounts.getChildAt(0).performClick();
        // The first row of the second strip opens author s1, the same author as the first strip's
        // first row.
        assertEquals("s1", shadowOf(activity).getNextStartedActivity().getStringExtra("author_id"));
        activity.findViewById(R.id.moreText).performClick();
        Intent all = shadowOf(activity).getNextStartedActivity();
        assertEquals(XSubscribeMoreActivity.class.getName(), all.getComponent().getClassName());
        // The button text and the title sent to the full list are checked apart: the button says
        // "All authors" and the list's title is "Authors to follow".
        assertEquals("All authors", ((TextView) activity.findViewById(R.id.moreText)).getText().toString());
        assertEquals("Authors to follow", all.getStringExtra("title"));
    }

    @Test
    public void followingAnAuthorSendsAGuestToSignInAndFollowsAndUnfollowsForAUser() throws Exception {
        NavigateActivity activity = watch();
        TextView attention = strips(activity).get(0).getChildAt(0).findViewById(R.id.attention);
        // With no signed-in user the tap only sends the guest to the SMS sign-in screen and
        // follows nobody.
        attention.performClick();
        assertEquals(LoginBySMSActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Storing a user id and token makes the next tap act as that signed-in user.
        UserInfo.saveUserInfo(new JSONObject().put("userid", "u1").put("token", "t1"), activity);
        attention.performClick();
        // The button is checked for being both selected and enabled, which is the state it ends in
        // once the follow request is done.
        until(() -> attention.isSelected() && attention.isEnabled());
        assertEquals("已关注", attention.getText().toString());
        // The backend keeps follows per user id, so user u1 now follows only author s1.
        assertEquals("[\"s1\"]", backend.store.getAsJsonObject("app").getAsJsonObject("spider_follows").get("u1").toString());
        // The behaviour request for the follow must arrive before the unfollow is tapped, so the
        // two statistic events reach the backend in order.
        until(() -> backend.requests.contains("/api/user/behavior"));
        attention.performClick();
        // The second tap undoes the follow, leaving the button unselected and enabled again.
        until(() -> !attention.isSelected() && attention.isEnabled());
        assertEquals("关注", attention.getText().toString());
        assertEquals("[]", backend.store.getAsJsonObject("app").getAsJsonObject("spider_follows").get("u1").toString());
        // the behaviour statistics get the follow, then the unfollow
        until(() -> attentions().size() == 2);
        assertEquals(List.of("1", "-1"), attentions());
    }

    private List<String> attentions() {
        List<String> found = new ArrayList<>();
        // Goes through every stored behaviour in order and keeps only media_attention events;
        // others, and entries with no event field, are skipped.
        for (com.google.gson.JsonElement one : backend.store.getAsJsonObject("app").getAsJsonArray("behaviors")) {
            if (one.getAsJsonObject().has("event") && "media_attention".equals(one.getAsJsonObject().get("event").getAsString())) {
                found.add(one.getAsJsonObject().get("attention").getAsString());
            }
        }
        return found;
    }

    @Test
    public void allAuthorsListsEveryAuthorAndFollowsOneForAUser() throws Exception {
        NavigateActivity activity = watch();
        activity.findViewById(R.id.moreText).performClick();
        // The full author list is built from the intent the "more" tap started.
        XSubscribeMoreActivity all = Robolectric.buildActivity(XSubscribeMoreActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView list = all.findViewById(R.id.subscribeMoreList);
        // The full list shows all 4 authors, one more than the strips.
        until(() -> list.getChildCount() == 4);
        assertEquals(List.of("City desk", "Harbour watch", "Island post", "Market voices"),
                List.of(name(list.getChildAt(0)), name(list.getChildAt(1)), name(list.getChildAt(2)), name(list.getChildAt(3))));
        // The user is saved with the list activity as context before the tap on the last row.
        UserInfo.saveUserInfo(new JSONObject().put("userid", "u1").put("token", "t1"), all);
        TextView attention = list.getChildAt(3).findViewById(R.id.attention);
        attention.performClick();
        until(() -> attention.isSelected() && attention.isEnabled());
        // Following the fourth row adds its author s4 to user u1's follows.
        assertEquals("[\"s4\"]", backend.store.getAsJsonObject("app").getAsJsonObject("spider_follows").get("u1").toString());
    }

    @Test
    public void theSmallVideoStripPlaysItsFirstVideoAndOpensTheChannel() throws Exception {
        NavigateActivity activity = watch();
        RecyclerView strip = activity.findViewById(R.id.mRecyclerView);
        // The strip shows two small videos, and the wait is for both rows.
        until(() -> strip.getChildCount() == 2);
        ViewGroup first = strip.getChildAt(0).findViewById(R.id.videoContainer);
        // The first row's videoContainer holds a VideoView at child 0, which plays the first short
        // video.
        VideoView player = (VideoView) first.getChildAt(0);
        assertEquals("http://127.0.0.1:8090/files/short601.mp4", shadowOf(player).getVideoPath());
        assertTrue(player.isPlaying());
        // The second row's container is empty, so only the first row plays.
        assertEquals(0, ((ViewGroup) strip.getChildAt(1).findViewById(R.id.videoContainer)).getChildCount());
        strip.getChildAt(1).performClick();
        Intent grid = shadowOf(activity).getNextStartedActivity();
        assertEquals(SmallVideoGridActivity.class.getName(), grid.getComponent().getClassName());
        // Tapping a row opens the small-video grid for its channel, sent as the "channelId" extra.
        assertEquals("60", grid.getStringExtra("channelId"));
        activity.findViewById(R.id.tv_more).performClick();
        grid = shadowOf(activity).getNextStartedActivity();
        assertEquals("More videos", ((TextView) activity.findViewById(R.id.tv_more)).getText().toString());
        // The grid screen is built from the "more" intent, and its title is the channel's name.
        assertEquals("Short videos", Robolectric.buildActivity(SmallVideoGridActivity.class, grid).setup().get().getTitle().toString());
    }

    @Test
    public void theLiveChannelsPlayTheFirstAndATapSwitchesToTheOther() throws Exception {
        NavigateActivity activity = watch();
        // The live component's holder is kept as the tag of the layout_content view, which lets
        // the test reach its adapter and selected position.
        Component29Holder holder = (Component29Holder) activity.findViewById(R.id.layout_content).getTag();
        // the first channel is set up after 500 ms and started 300 ms later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The first channel's player is in the adapter's map at index 0, and the wait holds until
        // it is preparing.
        until(() -> holder.getLiveAdapter().getVideoMap().get(0) != null && holder.getLiveAdapter().getVideoMap().get(0).state == Jzvd.STATE_PREPARING);
        MyJzvdStd first = holder.getLiveAdapter().getVideoMap().get(0);
        assertEquals("http://127.0.0.1:8090/files/live501.m3u8", first.jzDataSource.getCurrentUrl());
        // Jzvd keeps the player that is playing in the static CURRENT_JZVD, and it must be this
        // first player.
        assertSame(first, Jzvd.CURRENT_JZVD);
        RecyclerView channels = activity.findViewById(R.id.recycler_channel);
        // The selected channel's title is shown in 0xFF1868F1.
        assertEquals(0xFF1868F1, ((TextView) channels.getChildAt(0).findViewById(R.id.title)).getCurrentTextColor());
        // the system hands the player its picture's surface: the engine is made
        first.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1, 1);
        channels.getChildAt(1).performClick();
        // Switching channels goes through delayed posts as well, so the looper is advanced again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        until(() -> holder.getLiveAdapter().getVideoMap().get(1) != null && Jzvd.CURRENT_JZVD == holder.getLiveAdapter().getVideoMap().get(1));
        assertEquals("http://127.0.0.1:8090/files/radio502.mp3", Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl());
        assertEquals(1, holder.getSelectPos());
        // After the switch the first title is back to black, 0xFF000000, and the second takes the
        // selected colour.
        assertEquals(0xFF000000, ((TextView) channels.getChildAt(0).findViewById(R.id.title)).getCurrentTextColor());
        assertEquals(0xFF1868F1, ((TextView) channels.getChildAt(1).findViewById(R.id.title)).getCurrentTextColor());
    }

    @Test
    public void aPickedProgrammeOfTheChannelsListPlaysInTheLiveStrip() throws Exception {
        NavigateActivity activity = watch();
        Component29Holder holder = (Component29Holder) activity.findViewById(R.id.layout_content).getTag();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        until(() -> holder.getLiveAdapter().getVideoMap().get(0) != null);
        // The programme list button starts PopActivity, which is built from that intent.
        holder.getProgramListTv().performClick();
        PopActivity programs = Robolectric.buildActivity(PopActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ListView list = programs.findViewById(R.id.programList);
        // yesterday, today and tomorrow, each its day's row and three programmes
        until(() -> list.getCount() == 12);
        String today = LocalDate.now().toString();
        // Row 0 is yesterday's date, rows 1 to 3 its programmes, row 4 today's date, and row 7
        // today's third programme.
        assertEquals(LocalDate.now().minusDays(1).toString(), list.getItemAtPosition(0));
        assertEquals(today, list.getItemAtPosition(4));
        assertEquals("19:00  Evening news", list.getItemAtPosition(7));
        // Picking row 7 closes the programme list and plays that programme in the live strip.
        list.performItemClick(null, 7, 7);
        assertTrue(programs.isFinishing());
        // The picked programme's URL is the channel's stream with a start parameter of today's
        // date and its 19:00 time.
        String url = "http://127.0.0.1:8090/files/live501.m3u8?start=" + today + "T19:00";
        assertEquals(url, holder.getLiveAdapter().getVideoUrlMap().get(0));
        assertEquals(url, holder.getLiveAdapter().getVideoMap().get(0).jzDataSource.getCurrentUrl());
    }

    @Test
    public void withLoginPlayAGuestTappingAVideoRowIsSentToSignInAndAUserPlaysItInTheRow() throws Exception {
        // login_play is a static, so it is set back to 0 in the finally block to keep it from
        // reaching later tests, even when an assertion fails.
        AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.login_play = 1;
        try {
            NavigateActivity activity = openCatalog("16");
            // Catalog 16's own list holds 2 articles.
            until(() -> list(activity) != null && list(activity).getAdapter() != null && articles(list(activity)) == 2);
            ListView list = list(activity);
            // The row for the second article is built straight from the adapter, so the test holds
            // the view that the taps act on.
            View row = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
            row.findViewById(R.id.itemIcon).performClick();
            // With login_play on, a guest's tap on the video icon only opens the SMS sign-in
            // screen.
            assertEquals(LoginBySMSActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            List<VideoView> players = new ArrayList<>();
            collectVideos(row, players);
            // The guest's tap must not have put any VideoView in the row.
            assertTrue(players.isEmpty());
            UserInfo.saveUserInfo(new JSONObject().put("userid", "u1").put("token", "t1"), activity);
            row.findViewById(R.id.itemIcon).performClick();
            // collectVideos appends to the same list, which was empty, so the player the signed-in
            // tap added is at index 0.
            collectVideos(row, players);
            assertEquals("http://127.0.0.1:8090/files/video402.mp4", shadowOf(players.get(0)).getVideoURIString());
            assertTrue(players.get(0).isPlaying());
        } finally {
            AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.login_play = 0;
        }
    }

    private static void collectVideos(View view, List<VideoView> found) {
        // Pre-order walk like collect(), but matched by type: every VideoView in the subtree is
        // collected, whatever its id.
        if (view instanceof VideoView) found.add((VideoView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectVideos(((ViewGroup) view).getChildAt(i), found);
        }
    }

    private static String kept(Activity activity, String catalog) {
        // Reads the first page kept for a catalog from the "newslistcache" preferences by catalog
        // id; it returns null when nothing was kept.
        return activity.getSharedPreferences("newslistcache", Context.MODE_PRIVATE).getString(catalog, null);
    }

    @Test
    public void loadingPageTwoLeavesTheKeptFirstPage() throws Exception {
        NavigateActivity activity = openCatalog("13");
        until(() -> list(activity) != null && list(activity).getAdapter() != null && articles(list(activity)) == 10);
        assertTrue(refresh(activity).autoLoadMore());
        until(() -> articles(list(activity)) == 12);
        // After page two is loaded, the kept JSON must still hold the first page's title and must
        // not hold "City notes 6".
        assertTrue(kept(activity, "13").contains("Ferry fares fall in spring"));
        assertFalse(kept(activity, "13").contains("City notes 6"));
    }

    @Test
    @Config(application = Application.class)
    public void anotherApplicationThanMultipleDexApplicationKeepsNoPage() throws Exception {
        NavigateActivity activity = openCatalog("13");
        until(() -> list(activity) != null && list(activity).getAdapter() != null && articles(list(activity)) == 10);
        // Under that application nothing is kept for catalog 13, even though its first page
        // loaded.
        assertNull(kept(activity, "13"));
    }
}

