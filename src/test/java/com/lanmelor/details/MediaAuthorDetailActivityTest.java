/*
 * Opens NavigateActivity on a Watch catalog of type 20, taps the middle author in its attention
 * strip, and runs MediaAuthorDetailActivity with the intent that tap started. The detail is
 * checked against the local backend. A guest's follow opens LoginBySMSActivity. After u1 signs in,
 * follow and like are each toggled on and off, and spider_follows and authors.likes are read back
 * after each step. Every wait in this class goes through the local until, which passes 400 to
 * Waits.until.
 */
package com.lanmelor.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrevo.app.Waits;
import com.fenralia.app.appfactory.activity.sign.LoginBySMSActivity;
import com.fenralia.app.assembly.app.AppDoSomething;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.NavigateActivity;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import backend.Backend;

/** An author opened from the Watch tab's author strip shows the server's detail. */
@RunWith(RobolectricTestRunner.class)
public class MediaAuthorDetailActivityTest {
    private Backend backend;

    @Before
    public void start() throws Exception {
        backend = new Backend();
        DataInvokeUtil.ServerURL = "http://127.0.0.1:8090/";
        DataInvokeUtil.initLanmeLorApi();
        AppDoSomething.doSomething.initMust(RuntimeEnvironment.getApplication());
        AppFactoryGlobalConfig.initServerConfig(new JSONObject(backend.store.getAsJsonObject("app").get("config").toString()), null);
    }

    @After
    public void stop() {
        backend.stop();
    }

    private static void until(BooleanSupplier done) throws InterruptedException {
        Waits.until(400, done);
    }

    /**
     * Depth-first search for the first view whose id is attentionList, cast to RecyclerView; the
     * loop condition skips the children of views that are not ViewGroups.
     */
    private static RecyclerView strip(View view) {
        if (view.getId() == R.id.attentionList) return (RecyclerView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = strip(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theStripsAuthorShowsTheServersDetailAndIsFollowedAndLiked() throws Exception {
        CatalogItem watch = CatalogItem.parse(new JSONObject().put("catid", "16").put("catname", "Watch").put("catalog_type", "20"));
        NavigateActivity list = Robolectric.buildActivity(NavigateActivity.class,
                new android.content.Intent().putExtra(NavigateActivity.Catalogs, watch)).setup().get();
        // The strip is searched from the decor view until it exists and has three author children.
        until(() -> strip(list.getWindow().getDecorView()) != null && strip(list.getWindow().getDecorView()).getChildCount() == 3);
        // Child 1 opens the author shown as Harbour watch, whose follows and likes appear on the
        // server under s2.
        strip(list.getWindow().getDecorView()).getChildAt(1).performClick();
        ActivityController<MediaAuthorDetailActivity> controller =
                Robolectric.buildActivity(MediaAuthorDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        MediaAuthorDetailActivity author = controller.get();
        until(() -> text(author, R.id.authorName).equals("Harbour watch"));
        assertEquals("Ships, tides and the people of the harbour.", text(author, R.id.authorIntro));
        // Before u1 acts the count is Like 1; the like below raises it to Like 2.
        assertEquals("Like 1", text(author, R.id.authorLike));
        // a guest's follow goes to the sign-in
        author.findViewById(R.id.authorAttention).performClick();
        assertEquals(LoginBySMSActivity.class.getName(), shadowOf(author).getNextStartedActivity().getComponent().getClassName());

        // u1 signs in while the detail screen stays open.
        UserInfo.saveUserInfo(new JSONObject().put("userid", "u1").put("token", "token-u1"), author);
        // back from the sign-in the screen loads the detail again; its answer is waited for, as it
        // sets the follow state that a click would change
        ((TextView) author.findViewById(R.id.authorName)).setText("");
        // Pausing and resuming triggers the reload; because the name was cleared above, the wait
        // passes only once the reload has set it again.
        controller.pause().resume();
        until(() -> text(author, R.id.authorName).equals("Harbour watch"));
        View attention = author.findViewById(R.id.authorAttention);
        attention.performClick();
        // Selected follows the server's answer, after which s2 is the only author u1 follows.
        until(attention::isSelected);
        JsonObject follows = backend.store.getAsJsonObject("app").getAsJsonObject("spider_follows");
        assertEquals("[\"s2\"]", follows.get("u1").toString());
        // While selected, the follow button reads Following.
        assertEquals("Following", text(author, R.id.authorAttention));
        attention.performClick();
        until(() -> !attention.isSelected());
        // Unfollowing leaves u1 with an empty list rather than removing the u1 entry.
        assertEquals("[]", follows.get("u1").toString());

        author.findViewById(R.id.authorLike).performClick();
        until(() -> author.findViewById(R.id.authorLike).isSelected());
        assertEquals("Like 2", text(author, R.id.authorLike));
        // Likes are kept in order: u2's earlier like first, then u1's.
        assertEquals("[\"u2\",\"u1\"]", backend.store.getAsJsonObject("authors").getAsJsonObject("likes").get("s2").toString());
        author.findViewById(R.id.authorLike).performClick();
        until(() -> !author.findViewById(R.id.authorLike).isSelected());
        assertEquals("[\"u2\"]", backend.store.getAsJsonObject("authors").getAsJsonObject("likes").get("s2").toString());
        assertFalse(author.isFinishing());
    }
}
