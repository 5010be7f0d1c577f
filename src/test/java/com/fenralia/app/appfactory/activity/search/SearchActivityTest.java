/*
 * Exercises the search screen as the toolbar's search box opens it, against the local test
 * server's articles and apps. Each test starts a new Backend and loads the configuration from the
 * store. config overlays fields on a deep copy of that configuration, so a test can switch result
 * tabs off without changing the store. openSearch starts the search from a bare activity and waits
 * for the hot list, and search types a keyword and fires the keyboard's search action. With tabs
 * off, the results list inside the search screen; with them on, a keyword opens
 * SearchResultActivity with one page per kind.
 */
package com.fenralia.app.appfactory.activity.search;

import static com.ralrevo.app.Views.texts;
import static com.ralrevo.app.Waits.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.nav2.ToolBarIconUtilsKt;
import com.fenralia.app.newsmodule.activity.ImageTextDetailActivity;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.view.XSmartRefreshLayout;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/** The search, opened as the top bar's search box opens it, over the backend's articles and apps. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private Backend backend;

    @Before
    public void start() throws Exception {
        backend = new Backend();
        DataInvokeUtil.ServerURL = "http://127.0.0.1:8090/";
        DataInvokeUtil.initLanmeLorApi();
        config(new JsonObject());
    }

    @After
    public void stop() {
        backend.stop();
    }

    /**
     * deepCopy leaves the store untouched, and add replaces any key of the same name; noTabs, for
     * one, sets five switches to 0.
     */
    private void config(JsonObject more) throws Exception {
        JsonObject config = backend.store.getAsJsonObject("app").getAsJsonObject("config").deepCopy();
        more.entrySet().forEach(field -> config.add(field.getKey(), field.getValue()));
        AppFactoryGlobalConfig.initServerConfig(new JSONObject(config.toString()), null);
    }

    /** Taps the top bar's search box (politics: its search_range is not 0), its hot list loaded. */
    private static SearchActivity openSearch(boolean politics) throws Exception {
        // A plain Activity plays the home screen; the toolbar helper starts the search from it
        // with the politics flag, and the queued Intent is used to build SearchActivity.
        Activity home = Robolectric.setupActivity(Activity.class);
        ToolBarIconUtilsKt.startActivity(home, SearchActivity.class.getName(), politics);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The search counts as open once its list shows this hot article title.
        until(() -> texts(search.findViewById(R.id.recyclerView)).contains("City opens new park"));
        return search;
    }

    private static void search(SearchActivity search, String keyword) {
        TextView field = search.findViewById(R.id.searchText);
        field.setText(keyword);
        // onEditorAction with IME_ACTION_SEARCH acts as pressing search on the keyboard.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void theSearchBoxOpensTheSearchWithTheServersHotWordsAndArticles() throws Exception {
        SearchActivity search = openSearch(false);
        List<String> shown = texts(search.findViewById(R.id.recyclerView));
        assertTrue(shown.containsAll(List.of("weather", "harbour", "schools", "City opens new park", "Rain expected this weekend")));
        // Nothing has been searched yet, so the history tab is hidden.
        assertEquals(View.GONE, search.findViewById(R.id.tab_search_history).getVisibility());
    }

    /** No result tabs: the results are listed in the search itself. */
    private void noTabs() throws Exception {
        JsonObject noTabs = new JsonObject();
        // With all five switches at 0 no kind gets a tab, so results stay in the search screen's
        // own list.
        for (String tab : List.of("open_search_article", "open_search_video", "open_search_spider", "open_search_spider_member", "search_thirdparty")) {
            noTabs.addProperty(tab, 0);
        }
        config(noTabs);
    }

    @Test
    public void aKeywordListsItsResultsByPagesAndOpensOne() throws Exception {
        noTabs();
        SearchActivity search = openSearch(false);
        search(search, "city");
        RecyclerView results = search.findViewById(R.id.recyclerViewResult);
        // The first page holds 10 results. Loading more adds the 11th and last, after which
        // autoLoadMore returns false.
        until(() -> results.getAdapter().getItemCount() == 10);
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_search_result).getVisibility());
        ((XSmartRefreshLayout) search.findViewById(R.id.refreshLayout)).autoLoadMore();
        until(() -> results.getAdapter().getItemCount() == 11);
        assertFalse(((XSmartRefreshLayout) search.findViewById(R.id.refreshLayout)).autoLoadMore());
        // Row 1 is clicked once it is laid out, and it must open the image-text detail.
        until(() -> results.findViewHolderForAdapterPosition(1) != null);
        results.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent opened = shadowOf(search).getNextStartedActivity();
        assertEquals(ImageTextDetailActivity.class.getName(), opened.getComponent().getClassName());
    }

    /** Ten more articles on "city", so that its results take three pages. */
    private void tenMoreCityNotes() {
        // Adds ids 9008 to 9017, titled "City notes 8" to "City notes 17" with type 1, to
        // app.articles. With the 11 earlier matches "city" then finds 21, which is three pages of
        // 10.
        for (int i = 8; i < 18; i++) {
            JsonObject article = new JsonObject();
            article.addProperty("id", String.valueOf(9000 + i));
            article.addProperty("type", 1);
            article.addProperty("title", "City notes " + i);
            backend.store.getAsJsonObject("app").getAsJsonArray("articles").add(article);
        }
    }

    @Test
    public void aNextPageThatFailedIsAskedForAgain() throws Exception {
        noTabs();
        tenMoreCityNotes();
        SearchActivity search = openSearch(false);
        search(search, "city");
        RecyclerView results = search.findViewById(R.id.recyclerViewResult);
        XSmartRefreshLayout refresh = search.findViewById(R.id.refreshLayout);
        until(() -> results.getAdapter().getItemCount() == 10);
        // With the server stopped, the second page fails and the search-failed toast appears.
        backend.stop();
        refresh.autoLoadMore();
        until(() -> "搜索失败".equals(ShadowToast.getTextOfLatestToast()));
        // The new Backend has its own store, so the ten articles are added again; autoLoadMore
        // must still be allowed, and it brings the count to 20.
        backend = new Backend();
        tenMoreCityNotes();
        assertTrue(refresh.autoLoadMore());
        until(() -> results.getAdapter().getItemCount() == 20);
    }

    @Test
    public void aKeywordStandsInTheHistoryUntilItIsCleared() throws Exception {
        SearchActivity first = openSearch(false);
        search(first, "city");
        // Cancel closes this search; the keyword must still be there in the next opening's
        // history.
        first.findViewById(R.id.cancel).performClick();
        SearchActivity again = openSearch(false);
        assertEquals(View.VISIBLE, again.findViewById(R.id.tab_search_history).getVisibility());
        assertEquals(List.of("city"), texts(again.findViewById(R.id.search_list_wrapper)));
        // Clearing hides the history list at once, and the next opening has no history tab.
        again.findViewById(R.id.clearIcon).performClick();
        assertEquals(View.GONE, again.findViewById(R.id.search_list_wrapper).getVisibility());
        assertEquals(View.GONE, openSearch(false).findViewById(R.id.tab_search_history).getVisibility());
    }

    @Test
    public void aHotWordOpensItsResultsOnATabForEachKindThatTheServerTurnsOn() throws Exception {
        SearchActivity search = openSearch(false);
        RecyclerView hot = search.findViewById(R.id.search_hot_recycler);
        // Hot word 1 is "harbour"; clicking it opens the results screen with that keyWord.
        hot.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent opened = shadowOf(search).getNextStartedActivity();
        assertEquals("harbour", opened.getStringExtra("keyWord"));
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, opened).setup().get();
        ViewPager pages = results.findViewById(R.id.viewPager);
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) pages.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getCount(); i++) titles.add(tabs.getPageTitle(i).toString());
        // One tab for each kind that the default config turns on, in this order.
        assertEquals(List.of("综合", "图文", "视频", "Posts", "Members", "应用"), titles);
        String pier = "The harbour opens its new pier", podcast = "Podcast: the harbour's history", sunrise = "Sunrise over the harbour";
        // Expected titles for each tab, in the same order as titles: the combined tab has all
        // three articles, each kind only its own, and the app tab the app.
        List<List<String>> found = List.of(List.of(pier, podcast, sunrise), List.of(pier), List.of(sunrise), List.of(podcast), List.of(podcast), List.of("Harbour ferries"));
        for (int i = 0; i < titles.size(); i++) {
            pages.setCurrentItem(i);
            View page = tabs.getItem(i).getView();
            // Waits until the page exists and its loading text is gone.
            until(() -> page != null && !texts(page).contains("加载中…"));
            List<String> rows = texts(page);
            for (String title : List.of(pier, podcast, sunrise, "Harbour ferries")) {
                // Every tab is checked against all four titles, so a title on the wrong tab fails
                // as well as a missing one, and the message names the tab and title.
                assertEquals(titles.get(i) + ": " + title, found.get(i).contains(title), rows.contains(title));
            }
        }
        // A keyword with no matches; tabs 0 and 5 must show the empty-content text.
        search(search, "zeppelin");
        SearchResultActivity none = Robolectric.buildActivity(SearchResultActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
        ViewPager nonePages = none.findViewById(R.id.viewPager);
        for (int i : List.of(0, 5)) {
            nonePages.setCurrentItem(i);
            until(() -> texts(((FragmentPagerAdapter) nonePages.getAdapter()).getItem(i).getView()).contains("暂无内容"));
        }
    }

    @Test
    public void thePoliticsSearchBoxSendsTheKeywordToThePoliticsSearch() throws Exception {
        // With politics true, a search goes to SearchPoliticsActivity, which lists the matching
        // article.
        SearchActivity search = openSearch(true);
        search(search, "harbour");
        Intent opened = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchPoliticsActivity.class.getName(), opened.getComponent().getClassName());
        SearchPoliticsActivity politics = Robolectric.buildActivity(SearchPoliticsActivity.class, opened).setup().get();
        until(() -> texts(politics.findViewById(R.id.searchPoliticsContent)).contains("Sunrise over the harbour"));
    }
}
