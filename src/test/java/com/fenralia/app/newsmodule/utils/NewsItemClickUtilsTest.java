/*
 * Calls NewsItemClickUtils.OpenItemNewsHandle directly on items built from JSON and checks which
 * activity each item type starts and with which extras. It also covers the 1500 ms double-tap
 * guard, ad items by tid, and the click counts that reach the backend. The open helper clears the
 * static lastClickTime first, so each call counts as a first tap, then reads the started intent
 * off the list activity. start points the API at the local backend and resets StatisticUtil's
 * static send state, because the sandbox keeps statics across test classes.
 */
package com.fenralia.app.newsmodule.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fenralia.app.model.afpadv.AfpAdvResult;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.activity.*;
import com.fenralia.app.newsmodule.adaptor.movie.MovieVodDetailActivity;
import com.fenralia.app.newsmodule.drama.DramaPlayActivity;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.reslib.util.StatisticUtil;
import com.google.gson.JsonArray;
import com.ralrevo.app.Waits;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;

/** A tapped item opens the screen of its type. */
@RunWith(RobolectricTestRunner.class)
public class NewsItemClickUtilsTest {
    private Backend backend;
    private Activity list;

    @Before
    public void start() throws Exception {
        backend = new Backend();
        DataInvokeUtil.ServerURL = "http://127.0.0.1:8090/";
        DataInvokeUtil.initLanmeLorApi();
        // The server config is loaded from the backend's stored config, as a running app would
        // hold it.
        AppFactoryGlobalConfig.initServerConfig(new JSONObject(backend.store.getAsJsonObject("app").get("config").toString()), null);
        list = Robolectric.setupActivity(Activity.class);
        // as at the app's start: no send of an earlier test class (one sandbox) still pending
        ReflectionHelpers.setStaticField(StatisticUtil.class, "sending", false);
        ReflectionHelpers.setStaticField(StatisticUtil.class, "clickBuffer", new JSONArray());
    }

    @After
    public void stop() {
        backend.stop();
    }

    private ArticleItem item(int type, String url) throws Exception {
        // The id is 9 followed by the type; for example, type 5 gives id 95 and title t5.
        return ArticleItem.parse(new JSONObject().put("id", "9" + type).put("type", type).put("title", "t" + type).put("url", url));
    }

    /** Taps the item after the double-click pause and gives what it started. */
    private Intent open(int type, ArticleItem item, Object... params) {
        // A value of zero is far enough in the past that the 1500 ms guard lets the call through.
        ReflectionHelpers.setStaticField(NewsItemClickUtils.class, "lastClickTime", 0L);
        NewsItemClickUtils.OpenItemNewsHandle(list, type, item, new CatalogItem(), params);
        // Reading the intent also removes it, so a later call sees only what its own tap started.
        return shadowOf(list).getNextStartedActivity();
    }

    private String screen(int type, String url) throws Exception {
        return open(type, item(type, url)).getComponent().getClassName();
    }

    @Test
    public void eachTypeOpensItsScreenAndTheClickIsCounted() throws Exception {
        // Pairs of an item type and the activity it must start: eleven types, each with an empty
        // url.
        Object[][] screens = {{1, ImageTextDetailActivity.class}, {2, GroupPhotoNewsDetailActivity.class},
                {3, VideoLiveDetailActivity.class}, {5, VideoVodDetailActivity.class}, {10, AudioLiveDetailActivity.class},
                {11, AudioVodDetailActivity.class}, {10010, AlbumPlayActivity.class}, {10011, AlbumAudioActivity.class},
                {14, DramaPlayActivity.class}, {17, MovieVodDetailActivity.class}, {1008611, ActivityDetailPage.class}};
        for (Object[] one : screens) {
            assertEquals("type " + one[0], ((Class<?>) one[1]).getName(), screen((Integer) one[0], ""));
        }
        // Type 4 with params 2, false, true: the url is passed on, and the first param becomes the
        // tag extra.
        Intent web = open(4, item(4, "http://127.0.0.1:8090/files/page103.html"), 2, false, true);
        assertEquals(WebViewPageActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8090/files/page103.html", web.getStringExtra("url"));
        assertEquals(2, web.getIntExtra("tag", -1));
        Intent shop = open(0, item(0, "youzan_sdk://shop.example/goods/1"));
        assertEquals(YouZanWebActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("shop.example/goods/1", shop.getStringExtra("url"));
        // Type 18 parses sdkPara as JSON and uses its url as the started intent's data.
        Intent sdk = open(18, ArticleItem.parse("{\"id\":\"7\",\"sdkFlag\":\"mofun\",\"sdkPara\":\"{\\\"url\\\":\\\"mofun://game/7\\\"}\"}"));
        assertEquals("mofun://game/7", sdk.getDataString());
        // each tap is counted, those made while a send was on the way too
        JsonArray clicks = backend.store.getAsJsonObject("app").getAsJsonArray("clicks");
        // 14 is the number of taps made above: 11 in the loop plus web, shop and sdk. The test
        // waits for at least 14, then asserts exactly 14, so a click counted twice fails.
        Waits.until(80, () -> clicks.size() >= 14);
        assertEquals(14, clicks.size());
    }

    @Test
    public void aSecondTapWithin1500MsOpensNothing() throws Exception {
        open(1, item(1, ""));
        // A second tap inside the guard window, here with a null catalog, starts nothing.
        NewsItemClickUtils.OpenItemNewsHandle(list, 2, item(2, ""), null);
        assertNull(shadowOf(list).getNextStartedActivity());
        // 1501 ms ago is just past the 1500 ms window, so the same call now opens the group-photo
        // screen.
        ReflectionHelpers.setStaticField(NewsItemClickUtils.class, "lastClickTime", System.currentTimeMillis() - 1501);
        NewsItemClickUtils.OpenItemNewsHandle(list, 2, item(2, ""), null);
        assertEquals(GroupPhotoNewsDetailActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anAdOfTid3OpensNothingAnotherOpensItsPage() throws Exception {
        // Type 1001011 is decided by the tid of the ad in extendField: tid 3 opens nothing, while
        // tid 1 opens the url in WebViewPageActivity without collection.
        ArticleItem ad = item(1001011, "http://127.0.0.1:8090/files/ad1.html");
        ad.extendField = AfpAdvResult.parse(new JSONObject("{\"ad\":[{\"id\":\"a1\",\"tid\":3}]}"));
        assertNull(open(1001011, ad));
        ad.extendField = AfpAdvResult.parse(new JSONObject("{\"ad\":[{\"id\":\"a1\",\"tid\":1}]}"));
        Intent page = open(1001011, ad);
        assertEquals(WebViewPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(false, page.getBooleanExtra("collection", true));
    }

    @Test
    public void type8IgnoresItsParamsAndShowsCollectionAndShare() throws Exception {
        // Although the params ask for tag 5 and no collection or share, type 8 gives tag 0 with
        // both collection and share turned on.
        Intent page = open(8, item(8, "http://127.0.0.1:8090/files/page103.html"), 5, false, false);
        assertEquals(0, page.getIntExtra("tag", -1));
        assertTrue(page.getBooleanExtra("collection", false));
        assertTrue(page.getBooleanExtra("share", false));
    }
}
