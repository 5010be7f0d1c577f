package com.fenralia.app.newsmodule.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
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
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import backend.Backend;

/** A news catalog, reached through NavigateActivity as the program opens it, shows the server's list. */
@RunWith(RobolectricTestRunner.class)
public class NewsListTest {
    private Backend backend;

    @Before
    public void start() throws Exception {
        Glide.tearDown();
        backend = new Backend();
        DataInvokeUtil.ServerURL = "http://127.0.0.1:8090/";
        DataInvokeUtil.initLanmeLorApi();
        AppDoSomething.doSomething.initMust(RuntimeEnvironment.getApplication());
        AppFactoryGlobalConfig.initServerConfig(new JSONObject(backend.store.getAsJsonObject("app").get("config").toString()), null);
        ReflectionHelpers.setStaticField(NewsItemClickUtils.class, "lastClickTime", 0L);
    }

    @After
    public void stop() {
        backend.stop();
    }

    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            if (done.getAsBoolean()) return;
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        fail("timed out");
    }

    private NavigateActivity openCatalog(String id) throws Exception {
        CatalogItem catalog = CatalogItem.parse(new JSONObject().put("catid", id).put("catname", "City").put("catalog_type", "20"));
        Intent intent = new Intent().putExtra(NavigateActivity.Catalogs, catalog);
        ActivityController<NavigateActivity> controller = Robolectric.buildActivity(NavigateActivity.class, intent).setup();
        return controller.get();
    }

    private static ListView list(NavigateActivity activity) {
        return activity.findViewById(R.id.mCatalogContentItemListView);
    }

    @Test
    public void aNewsCatalogShowsTheServersArticlesWithTheirComponents() throws Exception {
        NavigateActivity activity = openCatalog("13");
        until(() -> list(activity) != null && list(activity).getAdapter() != null && list(activity).getAdapter().getCount() > 1);
        ListView list = list(activity);
        assertEquals(10, list.getAdapter().getCount() - list.getHeaderViewsCount());
        ArticleItem first = (ArticleItem) list.getAdapter().getItem(list.getHeaderViewsCount());
        assertEquals("Ferry fares fall in spring", first.getTitle());
        assertEquals("Islands", ((TextView) activity.findViewById(R.id.topicTitle)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_top).getVisibility());
    }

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
        backend.requests.clear();
        refresh(activity).autoRefresh();
        until(() -> backend.requests.contains("/api/article/list") && refresh(activity).getState() == RefreshState.None);
        assertEquals(10, articles(list(activity)));
        assertTrue(refresh(activity).autoLoadMore());
        until(() -> articles(list(activity)) == 12);
        ArticleItem last = (ArticleItem) list(activity).getAdapter().getItem(list(activity).getHeaderViewsCount() + 11);
        assertEquals("City notes 7", last.getTitle());
        backend.requests.clear();
        assertFalse(refresh(activity).autoLoadMore());
        assertFalse(backend.requests.contains("/api/article/list"));
    }

    @Test
    public void withTheServerStoppedTheCachedFirstPageShows() throws Exception {
        NavigateActivity first = openCatalog("13");
        until(() -> list(first) != null && list(first).getAdapter() != null && articles(list(first)) == 10);
        backend.stop();
        NavigateActivity again = openCatalog("13");
        until(() -> list(again) != null && list(again).getAdapter() != null && articles(list(again)) == 10);
        assertEquals("Islands", ((TextView) again.findViewById(R.id.topicTitle)).getText().toString());
        backend = new Backend();
    }

    /** Taps the list's row of the article and returns the screen it starts. */
    private Intent tapArticle(NavigateActivity activity, String id) throws Exception {
        until(() -> list(activity) != null && list(activity).getAdapter() != null && articles(list(activity)) == 10);
        ListView list = list(activity);
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            if (id.equals(((ArticleItem) list.getAdapter().getItem(i)).getId())) {
                list.performItemClick(null, i, i);
                return shadowOf(activity).getNextStartedActivity();
            }
        }
        throw new AssertionError("no row " + id);
    }

    @Test
    public void tappingAnImageTextItemOpensItsDetailWithTheServersBody() throws Exception {
        Intent next = tapArticle(openCatalog("13"), "201");
        assertEquals(ImageTextDetailActivity.class.getName(), next.getComponent().getClassName());
        ImageTextDetailActivity detail = Robolectric.buildActivity(ImageTextDetailActivity.class, next).setup().get();
        WebView body = detail.findViewById(R.id.webView);
        until(() -> shadowOf(body).getLastLoadDataWithBaseURL() != null
                && String.valueOf(shadowOf(body).getLastLoadDataWithBaseURL().data).contains("ferries to the islands cost a third less"));
    }

    @Test
    public void tappingAVideoItemOpensTheVideoDetail() throws Exception {
        Intent next = tapArticle(openCatalog("13"), "202");
        assertEquals(VideoVodDetailActivity.class.getName(), next.getComponent().getClassName());
        VideoVodDetailActivity detail = Robolectric.buildActivity(VideoVodDetailActivity.class, next).setup().get();
        assertEquals("http://127.0.0.1:8090/files/video102.mp4", shadowOf((VideoView) detail.findViewById(R.id.player)).getVideoPath());
    }

    @Test
    public void moreOfComponent22OpensNavigateActivityForItsCatalog() throws Exception {
        NavigateActivity activity = openCatalog("13");
        until(() -> activity.findViewById(R.id.clickOpenTopic) != null);
        activity.findViewById(R.id.clickOpenTopic).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NavigateActivity.class.getName(), next.getComponent().getClassName());
        NavigateActivity islands = Robolectric.buildActivity(NavigateActivity.class, next).setup().get();
        assertEquals("Islands", islands.getTitle().toString());
        // show_second: its child catalog is the last tab
        until(() -> islands.findViewById(R.id.mContentViewPager) != null
                && ((ViewPager) islands.findViewById(R.id.mContentViewPager)).getAdapter() != null
                && ((ViewPager) islands.findViewById(R.id.mContentViewPager)).getAdapter().getCount() >= 2);
        ViewPager pager = islands.findViewById(R.id.mContentViewPager);
        assertEquals("Island news", pager.getAdapter().getPageTitle(pager.getAdapter().getCount() - 1).toString());
    }

    @Test
    public void theCarouselShowsItsElementsAndATapOpensOne() throws Exception {
        NavigateActivity activity = openCatalog("13");
        until(() -> activity.findViewById(R.id.banner) != null);
        PreviewCarouselView banner = activity.findViewById(R.id.banner);
        until(() -> banner.viewPager.getChildCount() > 0);
        assertEquals(2, banner.viewPager.getAdapter().getCount());
        assertEquals("Lanterns on the quay", ((TextView) banner.viewPager.getChildAt(0).findViewById(R.id.tv_banner_title)).getText().toString());
        banner.viewPager.getChildAt(0).performClick();
        assertEquals(GroupPhotoNewsDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thePictureTextComponentOpensItsPageWithTheMusic() throws Exception {
        NavigateActivity activity = openCatalog("13");
        until(() -> activity.findViewById(R.id.tv_frag_title43) != null);
        TextView content = activity.findViewById(R.id.tv_frag_title43);
        assertEquals("Boats have landed here for four hundred years.", content.getText().toString());
        content.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        HDLImageDesActivity page = Robolectric.buildActivity(HDLImageDesActivity.class, next).setup().get();
        assertEquals("Boats have landed here for four hundred years.", ((TextView) page.findViewById(R.id.tv_des)).getText().toString());
        assertEquals("The old harbour", page.getTitle().toString());
    }
}
