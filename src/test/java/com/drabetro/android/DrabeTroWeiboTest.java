/*
 * Exercises the weibo-style screens against the local test server: the feed with paging and
 * following, a post's detail with its replies and picture viewer, and the share screen. What the
 * screens send is checked in backend.store, whose drabetro.shared array receives each share and
 * follow, read through shared(). The share helper opens the share screen with a fixed weibo id and
 * default text, types the given content and presses send, then returns the controller so a test
 * can later pause and resume it. A polling wait stands between every action and its check, because
 * each screen's data arrives asynchronously.
 */
package com.drabetro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.share.qq.WebviewActivity;
import com.drabetro.view.refresh.PullToRefreshListView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.himi.kmtv.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class DrabeTroWeiboTest extends BackendTest {

	/**
	 * Tests read entry 0 of this array as the first thing sent, and the unbound-account test
	 * expects it to stay empty.
	 */
	private JsonArray shared() {
		return backend.store.getAsJsonObject("drabetro").getAsJsonArray("shared");
	}

	private static String text(Activity screen, int view) {
		return ((TextView) screen.findViewById(view)).getText().toString();
	}

	/**
	 * The transmit flag goes in as transmitOrComent and comes back as the sent entry's type (1 in
	 * the repost test). The typed content replaces the "Your words" default, and the server
	 * receives it followed by two spaces.
	 */
	private ActivityController<DrabeTroShare> share(String type, int transmit, String content) {
		ActivityController<DrabeTroShare> share = Robolectric.buildActivity(DrabeTroShare.class,
				new Intent().putExtra("shareType", type).putExtra("transmitOrComent", transmit)
						.putExtra("weiboid", "w1").putExtra("defaultContent", "Your words")).setup();
		((EditText) share.get().findViewById(R.id.share_content)).setText(content);
		// Send is pressed at once and any result comes later, so callers wait on the screen
		// finishing or on a started activity.
		share.get().findViewById(R.id.send_btn).performClick();
		return share;
	}

	@Test
	public void theWeiboPageListsPostsLoadsMoreAndFollows() throws Exception {
		signIn();
		DrabeTroWeibo screen = Robolectric.buildActivity(DrabeTroWeibo.class).setup().visible().get();
		ListView list = screen.findViewById(android.R.id.list);
		// The first page is in once the adapter holds 7 rows.
		settle(() -> list.getAdapter() != null && list.getAdapter().getCount() == 7);
		assertEquals("CityNews", ((TextView) list.findViewById(R.id.username_tv)).getText().toString());

		PullToRefreshListView refresh = screen.findViewById(R.id.lv_item_news);
		// scrolled to the end and come to rest there
		list.setSelection(5);
		// Row 6 is the last of those 7, so this wait means the list really reached its end.
		settle(() -> list.getLastVisiblePosition() == 6);
		// and its pictures are in: one coming in lays the list out
		settle(() -> !busy("com.nostra13.") && shadowOf(Looper.getMainLooper()).isIdle());
		// busy must report nothing under com.nostra13. and the main looper must be idle, so no
		// late picture relayouts the list. The idle scroll state is then delivered by hand at the
		// end of the list, which loads the next page and takes the count from 7 to 9.
		refresh.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// no frame until the page is in: the task adds it on its worker thread
		load(() -> list.getCount() == 9);

		// On this screen send_btn is the follow button; its label turns to the AlreadyTolisten
		// text once the follow is done.
		screen.findViewById(R.id.send_btn).performClick();
		settle(() -> text(screen, R.id.send_btn).equals(app.getString(R.string.AlreadyTolisten)));
		// The follow reaches the server as an entry of type 10 for id 2001.
		JsonObject follow = shared().get(0).getAsJsonObject();
		assertEquals(10, follow.get("type").getAsInt());
		assertEquals("2001", follow.get("id").getAsString());

		// Row 1 is built through the adapter and clicked; the detail Intent carries the post id
		// and follower count, here "w1" and 120.
		list.getAdapter().getView(1, null, list).performClick();
		Intent post = shadowOf(screen).getNextStartedActivity();
		assertEquals("w1", post.getStringExtra("id"));
		assertEquals(120, post.getIntExtra("Followers", 0));
	}

	@Test
	public void aPullDownAfterAFailedFirstPageLoadsIt() throws Exception {
		// The server is stopped before the screen opens, so the first page fails, and
		// progressBar_up going GONE marks that attempt's end.
		backend.stop();
		DrabeTroWeibo screen = Robolectric.buildActivity(DrabeTroWeibo.class).setup().visible().get();
		settle(() -> screen.findViewById(R.id.progressBar_up).getVisibility() == View.GONE);
		PullToRefreshListView refresh = screen.findViewById(R.id.lv_item_news);
		// a pull while the server is still down
		refresh.doPullRefreshing(false, 0);
		// Idling the main looper lets the pull start before the wait for it to end.
		shadowOf(Looper.getMainLooper()).idle();
		settle(() -> !refresh.isPullRefreshing());
		// A fresh Backend brings the server back, and the second pull must fetch the first page,
		// filling the 7 rows.
		backend = new Backend();
		refresh.doPullRefreshing(false, 0);
		ListView list = screen.findViewById(android.R.id.list);
		settle(() -> list.getAdapter() != null && list.getAdapter().getCount() == 7);
	}

	@Test
	public void aPostShowsItsPicturesAndComments() throws Exception {
		// Opened with the same id and follower extras that the feed passes.
		Activity screen = Robolectric.buildActivity(DrabeTroWeiboDetail.class, new Intent().putExtra("id", "w1")
				.putExtra("Followers", 120)).setup().visible().get();
		ListView list = screen.findViewById(android.R.id.list);
		// Waits for an adapter, then for 5 rows; row 0 holds the post and row 1 its first reply.
		await(() -> list.getAdapter() != null);
		afterDelay(100, () -> list.getCount() == 5);
		settle(() -> list.findViewById(R.id.weibo_content) != null);
		assertTrue(((TextView) list.findViewById(R.id.weibo_content)).getText().toString().startsWith("Post 1 of the city"));
		// The follower extra is shown with a suffix, so 120 becomes "120听众".
		assertEquals("120听众", ((TextView) list.findViewById(R.id.user_audience_tv)).getText().toString());
		// Repost and comment counts are compared with the store's first post, so the test does not
		// fix their values.
		JsonObject post = backend.store.getAsJsonObject("drabetro").getAsJsonObject("weibo").getAsJsonArray("posts")
				.get(0).getAsJsonObject();
		assertEquals(post.get("reposts").getAsString(), ((TextView) list.findViewById(R.id.weibo_report_count)).getText().toString());
		assertEquals(post.get("comments").getAsString(), ((TextView) list.findViewById(R.id.weibo_comment_count)).getText().toString());
		assertEquals("Reply 1", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.comment_content))
				.getText().toString());

		GridView pictures = list.findViewById(R.id.gridview);
		// Clicking picture 1 of the grid starts the picture screen, which is built from that
		// Intent. Its counter reads position/total and starts at "1/2".
		pictures.getAdapter().getView(1, null, pictures).performClick();
		Intent shown = shadowOf(screen).getNextStartedActivity();
		DrabeTroWeiboPics pics = Robolectric.buildActivity(DrabeTroWeiboPics.class, shown).setup().get();
		settle(() -> text(pics, R.id.sum_text).equals("1/2"));
		((ViewPager) pics.findViewById(R.id.guidePages)).setCurrentItem(1);
		// Paging the ViewPager to item 1 moves the counter from "1/2" to "2/2".
		assertEquals("2/2", text(pics, R.id.sum_text));
		pics.findViewById(R.id.tool_download_imgBtn).performClick();
		// String.valueOf turns a missing toast into "null", so the wait keeps polling. The toast
		// carries the saved file's path after the prefix; the prefix is cut off and the file must
		// be non-empty.
		settle(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Picture saved to "));
		assertTrue(new File(ShadowToast.getTextOfLatestToast().substring("Picture saved to ".length())).length() > 0);
	}

	@Test
	public void aRepostIsSentToSinaWithTheUsersAccount() throws Exception {
		// The sent entry records the platform, the type from transmit flag 1, the typed text with
		// two spaces added, and the helper's weibo id.
		signIn();
		DrabeTroShare screen = share("sina", 1, "Worth a read").get();
		settle(screen::isFinishing);
		JsonObject sent = shared().get(0).getAsJsonObject();
		assertEquals("sina", sent.get("platform").getAsString());
		assertEquals(1, sent.get("type").getAsInt());
		assertEquals("Worth a read  ", sent.get("content").getAsString());
		assertEquals("w1", sent.get("id").getAsString());
	}

	@Test
	public void aTencentShareIsSentOnceTheAppIsAuthorized() throws Exception {
		signIn();
		// For "qq" the screen does not send at first; it starts the authorization WebviewActivity.
		ActivityController<DrabeTroShare> share = share("qq", 0, "Ferries at midnight");
		settle(() -> shadowOf(share.get()).peekNextStartedActivity() != null);
		Intent authorize = shadowOf(share.get()).getNextStartedActivity();
		assertEquals(WebviewActivity.class.getName(), authorize.getComponent().getClassName());

		WebviewActivity signIn = Robolectric.buildActivity(WebviewActivity.class, authorize).setup().get();
		ViewGroup content = signIn.findViewById(android.R.id.content);
		// The WebView is child 0 of the first child of the content root.
		WebView page = (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		// The first href of the authorization page is made absolute on port 8090 and passed to
		// shouldOverrideUrlLoading, standing in for the tap on allow; the sign-in screen then
		// finishes with the token toast.
		Matcher allow = Pattern.compile("href=\"([^\"]+)\"").matcher(fetch(shadowOf(page).getLastLoadedUrl()));
		assertTrue(allow.find());
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://127.0.0.1:8090" + allow.group(1));
		settle(signIn::isFinishing);
		assertEquals(app.getString(R.string.OAUTH_RequestToken_ACCESS), ShadowToast.getTextOfLatestToast());

		// After the share screen is paused and resumed it sends the pending share and finishes
		// with the DoneWell toast.
		share.pause().resume();
		settle(() -> share.get().isFinishing());
		assertEquals(app.getString(R.string.DoneWell), ShadowToast.getTextOfLatestToast());
		JsonObject sent = shared().get(0).getAsJsonObject();
		assertEquals("qq", sent.get("platform").getAsString());
		assertEquals("Ferries at midnight  ", sent.get("content").getAsString());
	}

	@Test
	public void aShareNeedsABoundAccount() throws Exception {
		// Without signIn no account is bound, so the screen toasts weiboCanNotUse and shared stays
		// empty.
		share("sina", 0, "Worth a read");
		assertEquals(app.getString(R.string.weiboCanNotUse), ShadowToast.getTextOfLatestToast());
		assertEquals(0, shared().size());
	}
}
