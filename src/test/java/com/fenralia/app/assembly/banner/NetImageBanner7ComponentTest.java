/*
 * Opens NavigateActivity for catalog 15, built from a small JSON object, and checks the banner 7
 * component that appears once the screen has loaded. Setup creates a Backend and points the API at
 * the local URL. It then runs initMust on the application and loads the store's app config into
 * AppFactoryGlobalConfig, all before any screen is built. The test checks three pages with three
 * dots and the first page's title and summary. It then advances the main looper three seconds and
 * expects the second page, its dot and its texts.
 */
package com.fenralia.app.assembly.banner;

import static com.ralrevo.app.Waits.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.fenralia.app.assembly.app.AppDoSomething;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.NavigateActivity;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.DataInvokeUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.Backend;

/** A catalog whose components hold widget 7 shows banner 7 in its list's header. */
@RunWith(RobolectricTestRunner.class)
public class NetImageBanner7ComponentTest {
    private Backend backend;

    @Before
    public void start() throws Exception {
        // A new Backend per test, stopped in stop, so data changed by one test does not reach the
        // next.
        backend = new Backend();
        DataInvokeUtil.ServerURL = "http://127.0.0.1:8090/";
        // The URL is set before initLanmeLorApi runs, so the API is initialised with this address.
        DataInvokeUtil.initLanmeLorApi();
        AppDoSomething.doSomething.initMust(RuntimeEnvironment.getApplication());
        // The config is copied from the store's Gson tree into an org.json JSONObject through its
        // string form, since initServerConfig is given an org.json object.
        AppFactoryGlobalConfig.initServerConfig(new JSONObject(backend.store.getAsJsonObject("app").get("config").toString()), null);
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void banner7ShowsItsPagesAndDotsAndTurnsByItself() throws Exception {
        // Only catid, catname and catalog_type are given to CatalogItem.parse; the screen receives
        // this item through the Catalogs extra.
        CatalogItem catalog = CatalogItem.parse(new JSONObject().put("catid", "15").put("catname", "Island news").put("catalog_type", "20"));
        NavigateActivity activity = Robolectric.buildActivity(NavigateActivity.class,
                new Intent().putExtra(NavigateActivity.Catalogs, catalog)).setup().get();
        // The banner is looked up only after until finds it, because it is added after the
        // screen's data arrives, not during setup.
        until(() -> activity.findViewById(R.id.banner7) != null);
        NetImageBanner7Component banner = activity.findViewById(R.id.banner7);
        ViewPager pager = banner.findViewById(R.id.viewPager);
        LinearLayout dots = banner.findViewById(R.id.dotContainer);
        // One dot per page: three pages give three dots, and the first dot is selected at the
        // start.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        assertTrue(dots.getChildAt(0).isSelected());
        assertEquals("The island school reopens", ((TextView) banner.findViewById(R.id.textDesc)).getText().toString());
        assertEquals("Forty pupils are back in class.", banner.textSummary.getText().toString());
        // keep_time 3: the next page after three seconds, its dot and its title
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // After three seconds of main-looper time the pager is on index 1, so exactly one
        // automatic turn has happened.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(dots.getChildAt(1).isSelected() && !dots.getChildAt(0).isSelected());
        assertEquals("Lanterns on the quay", ((TextView) banner.findViewById(R.id.textDesc)).getText().toString());
        assertEquals("Twelve photos of the evening.", banner.textSummary.getText().toString());
    }
}
