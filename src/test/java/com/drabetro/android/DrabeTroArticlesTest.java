/*
 * Tests the article, link and comment screens against the backend: an article body loads, the
 * article is cached in ArticleDao2, favourites toggle in FavoriteDao, and the comment button opens
 * the article's topic. It also checks that content links in the body go to the link screen, that
 * comments and supports reach the backend's JSON store, that each comment can be supported only
 * once, what the screen says when the backend is stopped, and that guests are sent to sign in.
 * signIn() is called first in the tests that need a user, and settle, load and afterDelay come
 * from BackendTest.
 */
package com.drabetro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drabetro.db.ArticleDao2;
import com.drabetro.db.FavoriteDao;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.himi.kmtv.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DrabeTroArticlesTest extends BackendTest {

	private <T extends Activity> T open(Class<T> screen, Intent intent) {
		// setup() and visible() run the full start and attach the window, so clicks and list rows
		// behave as on a device.
		return Robolectric.buildActivity(screen, intent).setup().visible().get();
	}

	private static String shownBody(Activity screen) {
		WebView body = screen.findViewById(R.id.news_content_webview);
		// The shadow records the last loadDataWithBaseURL call and answers null before any load;
		// answering "" lets the waiting conditions call contains without a null check.
		return shadowOf(body).getLastLoadDataWithBaseURL() == null ? ""
				: shadowOf(body).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void anArticleLoadsIsKeptAndOpensItsComments() throws Exception {
		signIn();
		Activity screen = open(DrabeTroArticaleDetail.class, new Intent().putExtra("contentid", 201));
		// Waits for the body HTML; once it is there the comment count ("6") is shown and article
		// 201 is cached.
		settle(() -> shownBody(screen).contains("Harbour ferries run later"));
		assertEquals("6", ((TextView) screen.findViewById(R.id.tool_comment_number)).getText().toString());
		assertTrue(new ArticleDao2(app).exists(201));

		// The favourite button toggles: the first tap stores 201 and shows ToFav, and the second
		// tap removes it.
		screen.findViewById(R.id.tool_favorite_imgBtn).performClick();
		assertTrue(new FavoriteDao(app).contains(201));
		assertEquals(app.getString(R.string.ToFav), ShadowToast.getTextOfLatestToast());
		screen.findViewById(R.id.tool_favorite_imgBtn).performClick();
		assertTrue(!new FavoriteDao(app).contains(201));

		// The comment screen is opened with the article's topic id 501, not its content id 201.
		screen.findViewById(R.id.tool_comment_imgBtn).performClick();
		Intent comments = shadowOf(screen).getNextStartedActivity();
		assertEquals(DrabeTroComment.class.getName(), comments.getComponent().getClassName());
		assertEquals(501, comments.getIntExtra("topicid", 0));
	}

	@Test
	public void aContentLinkOfTheBodyOpensItsModelsScreen() throws Exception {
		Activity screen = open(DrabeTroArticaleDetail.class, new Intent().putExtra("contentid", 201));
		settle(() -> shownBody(screen).contains("content://202,3"));
		WebView body = screen.findViewById(R.id.news_content_webview);
		shadowOf(body).getWebViewClient().shouldOverrideUrlLoading(body, "content://202,3");
		Intent link = shadowOf(screen).getNextStartedActivity();
		assertEquals(DrabeTroLinktoDetail.class.getName(), link.getComponent().getClassName());
		assertEquals(202, link.getIntExtra("contentid", 0));
	}

	@Test
	public void aLinkLoadsItsPageAndIsKept() throws Exception {
		Activity screen = open(DrabeTroLinktoDetail.class, new Intent().putExtra("contentid", 202));
		WebView page = screen.findViewById(R.id.news_content_webview);
		settle(() -> shadowOf(page).getLastLoadedUrl() != null);
		assertEquals("http://127.0.0.1:8090/svc/page/page?page=site&from=app", shadowOf(page).getLastLoadedUrl());
		screen.findViewById(R.id.tool_favorite_imgBtn).performClick();
		assertTrue(new FavoriteDao(app).contains(202));
	}

	@Test
	public void aCommentIsSentAndACommentSupportedOnce() throws Exception {
		signIn();
		DrabeTroComment screen = open(DrabeTroComment.class, new Intent().putExtra("topicid", 501));
		ListView list = screen.findViewById(android.R.id.list);
		// The six stored comments of topic 501 must be listed before sending, so the reload after
		// sending can be told apart.
		afterDelay(100, () -> list.getCount() == 6);

		((EditText) screen.findViewById(R.id.input_comment_edit)).setText("Good news");
		screen.findViewById(R.id.send_comment_imagebutton).performClick();
		// the screen reloads the comments on a worker thread and then shows the toast
		load(() -> app.getString(R.string.CommentSuccess).equals(ShadowToast.getTextOfLatestToast()));
		// The backend keeps its data as JSON under "drabetro"; the sent comment is the last
		// element, carrying userid 7, the signed-in user's id.
		JsonArray stored = backend.store.getAsJsonObject("drabetro").getAsJsonArray("comments");
		JsonObject sent = stored.get(stored.size() - 1).getAsJsonObject();
		assertEquals("Good news", sent.get("content").getAsString());
		assertEquals(7, sent.get("userid").getAsInt());
		// After the reload the new comment is the first row.
		settle(() -> list.getChildAt(0) != null && "Good news".equals(
				((TextView) list.getChildAt(0).findViewById(R.id.comment_content)).getText().toString()));

		// Row 1 is supported twice with popup choice 0: the first support counts (SurportSuccess),
		// and the second on the same row is refused (HadSurportFailure).
		for (int toast : new int[] { R.string.SurportSuccess, R.string.HadSurportFailure }) {
			list.performItemClick(list.getChildAt(1), 1, 1);
			PopupWindow popup = shadowOf(app).getLatestPopupWindow();
			GridView choices = popup.getContentView().findViewById(R.id.comment_popup_grid);
			choices.performItemClick(null, 0, 0);
			// a support that counts reloads the comments on a worker thread
			load(() -> app.getString(toast).equals(ShadowToast.getTextOfLatestToast()));
			settle(() -> list.getChildAt(1) != null);
		}
		// the second row: the newest comment of the store before it
		assertEquals(6, stored.get(5).getAsJsonObject().get("supports").getAsInt());
	}

	@Test
	public void aCommentOrASupportThatFailsSaysSo() throws Exception {
		signIn();
		DrabeTroComment screen = open(DrabeTroComment.class, new Intent().putExtra("topicid", 501));
		ListView list = screen.findViewById(android.R.id.list);
		afterDelay(100, () -> list.getCount() == 6);
		// Stopped only after the list has loaded, so just the send and the support fail.
		backend.stop();

		((EditText) screen.findViewById(R.id.input_comment_edit)).setText("Good news");
		screen.findViewById(R.id.send_comment_imagebutton).performClick();
		settle(() -> app.getString(R.string.net_isnot_response).equals(ShadowToast.getTextOfLatestToast()));
		// The upload progress bar must be hidden again after the failed send.
		assertEquals(View.GONE, screen.findViewById(R.id.progressBar_up).getVisibility());

		list.performItemClick(list.getChildAt(1), 1, 1);
		GridView choices = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.comment_popup_grid);
		choices.performItemClick(null, 0, 0);
		settle(() -> app.getString(R.string.SurportFailure).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aGuestIsSentToSignInInsteadOfCommenting() throws Exception {
		// No signIn here, so the send button starts the sign-in screen with isRegistActivity 0;
		// the default of 2 proves the extra is really set.
		DrabeTroComment comments = open(DrabeTroComment.class, new Intent().putExtra("topicid", 501));
		((EditText) comments.findViewById(R.id.input_comment_edit)).setText("Good news");
		comments.findViewById(R.id.send_comment_imagebutton).performClick();
		Intent signIn = shadowOf(comments).getNextStartedActivity();
		assertEquals(DrabeTroLoginActivity.class.getName(), signIn.getComponent().getClassName());
		assertEquals(0, signIn.getIntExtra("isRegistActivity", 2));

		Activity article = open(DrabeTroArticaleDetail.class, new Intent().putExtra("contentid", 201));
		settle(() -> shownBody(article).length() > 0);
		// On the article screen a guest's comment button shows the CantComment dialog instead of
		// opening comments.
		article.findViewById(R.id.tool_comment_imgBtn).performClick();
		assertEquals(app.getString(R.string.CantComment),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
