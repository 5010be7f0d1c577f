/*
 * Checks that tapping a row of BaoLiaoRankListAdapter starts BaoLiaoDetailActivity only for a tip
 * whose is_display is 1, and that the started detail loads the tip's shareHtml and shows its
 * status. The tap helper builds a one-item adapter from JSON, binds the holder for position 0,
 * clicks its card, and returns what Robolectric recorded as started, or null if nothing was.
 */
package com.fenralia.app.newsmodule.fragment.baoliao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.baoliao.activity.BaoLiaoDetailActivity;
import com.fenralia.app.newsmodule.fragment.baoliao.adapter.BaoLiaoRankListAdapter;
import com.fenralia.app.newsmodule.fragment.baoliao.holder.BaoLiaoRankListPureTxtHolder;
import com.fenralia.app.newsmodule.model.baoliao.list.list.BaoNiaoListItem;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

/** The tip-off rank row: a reviewed tip opens its detail, one not yet reviewed opens nothing. */
@RunWith(RobolectricTestRunner.class)
public class BaoLiaoRankListTest {

    private Intent tap(Activity screen, String tip) {
        // Zeroes the static last-click time of NewsItemClickUtils so an earlier tap in the same
        // test cannot make this tap count as a repeat.
        ReflectionHelpers.setStaticField(NewsItemClickUtils.class, "lastClickTime", 0L);
        BaoLiaoRankListAdapter adapter = new BaoLiaoRankListAdapter(screen, false);
        // The adapter holds only this one parsed tip, so position 0 below is that tip.
        adapter.setItems(Collections.singletonList(new Gson().fromJson(tip, BaoNiaoListItem.class)));
        BaoLiaoRankListPureTxtHolder row = adapter.onCreateViewHolder(new FrameLayout(screen), 0);
        adapter.onBindViewHolder(row, 0);
        row.cardView.performClick();
        // getNextStartedActivity removes the intent it returns, so each call sees only what its
        // own tap started.
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void aReviewedTipOpensItsDetailAndAnotherOpensNothing() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // With is_display 1 and status 2, the tip's id and shareHtml must arrive as the id and url
        // extras.
        Intent opened = tap(screen, "{\"id\":\"t1\",\"is_display\":1,\"status\":2,\"shareHtml\":\"http://127.0.0.1:8090/files/page103.html\"}");
        assertEquals(BaoLiaoDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("t1", opened.getStringExtra("id"));
        assertEquals("http://127.0.0.1:8090/files/page103.html", opened.getStringExtra("url"));
        // With is_display 0 and no status, the click must start nothing, so the helper returns
        // null.
        assertNull(tap(screen, "{\"id\":\"t2\",\"is_display\":0}"));
    }

    @Test
    public void aTipsDetailShowsItsPageUnderItsStatus() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        Intent opened = tap(screen, "{\"id\":\"t1\",\"is_display\":1,\"status\":2,\"shareHtml\":\"http://127.0.0.1:8090/files/page103.html\"}");
        // The intent the tap produced is fed to the detail screen as it stands, so this checks
        // that the extras' keys match what the detail reads.
        BaoLiaoDetailActivity detail = Robolectric.buildActivity(BaoLiaoDetailActivity.class, opened).setup().get();
        assertEquals("http://127.0.0.1:8090/files/page103.html", shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl());
        // The status value 2 from the JSON is shown after the Status prefix.
        assertEquals("Status: 2", ((TextView) detail.findViewById(R.id.baoliaoStatus)).getText().toString());
    }
}
