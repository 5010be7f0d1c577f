/*
 * Signs in u2 and opens HAMAPActivity with a title extra; its list loads u2's two followed authors
 * from the local backend. Clicking the follow control of the second row unfollows that author. The
 * test checks the item model, the row view, and u2's spider_follows entry on the server, which
 * afterwards holds only s1.
 */
package com.ixnevex.newsmodule.activity;

import static com.ralrevo.app.Waits.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.fenralia.app.newsmodule.guanzhu.PageRecords;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;
import com.ixnevex.newsmodule.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** The authors that a user follows, one of them unfollowed on the server. */
@RunWith(RobolectricTestRunner.class)
public class HAMAPActivityTest {
    private Backend backend;

    @Before
    public void start() throws Exception {
        backend = new Backend();
        DataInvokeUtil.ServerURL = "http://127.0.0.1:8090/";
        DataInvokeUtil.initLanmeLorApi();
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void aUsersFollowedAuthorsAreListedAndOneIsUnfollowed() throws Exception {
        // The list shown belongs to the signed-in user, here u2.
        UserInfo.saveUserInfo(new JSONObject().put("userid", "u2").put("token", "token-u2"), RuntimeEnvironment.getApplication());
        HAMAPActivity activity = Robolectric.buildActivity(HAMAPActivity.class,
                new Intent().putExtra("title", "Following")).setup().get();
        ListView list = activity.findViewById(R.id.listView);
        // Waits for both the adapter count and the laid-out rows, because row 1's child views are
        // read below.
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2 && list.getChildCount() == 2);
        assertEquals("Following", activity.getTitle().toString());
        assertEquals("City desk", ((PageRecords) list.getAdapter().getItem(0)).getUserNickName());
        assertEquals("Island post", ((TextView) list.getChildAt(1).findViewById(R.id.hamapName)).getText().toString());

        // Row 1 is Island post, and its follow control unfollows it.
        list.getChildAt(1).findViewById(R.id.hamapAttention).performClick();
        until(() -> !((PageRecords) list.getAdapter().getItem(1)).isFollowed());
        assertEquals("[\"s1\"]", backend.store.getAsJsonObject("app").getAsJsonObject("spider_follows").get("u2").toString());
        // The row's selected state is waited for on its own, apart from the model's followed flag.
        until(() -> !list.getChildAt(1).findViewById(R.id.hamapAttention).isSelected());
        // Unfollowing leaves the screen open.
        assertFalse(activity.isFinishing());
    }
}
