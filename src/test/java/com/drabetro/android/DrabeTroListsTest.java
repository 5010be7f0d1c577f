/*
 * Tests the list screens: search results, favourites with paging, and push messages, each opening
 * its content through the row tapped. open() taps a row through the adapter and reads the next
 * started intent as "<screen class> <content id>", so one string check covers both the screen
 * chosen and the id passed. Favourites and messages are put straight into the local stores
 * (FavoriteDao and the "message" table) before the screen is built, so the screen reads them when
 * it starts.
 */
package com.drabetro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.drabetro.db.ColumnDao;
import com.drabetro.db.ContentDatabase;
import com.drabetro.db.FavoriteDao;
import com.drabetro.model.FavoriteItem;
import com.drabetro.view.refresh.PullToRefreshListView;
import com.himi.kmtv.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DrabeTroListsTest extends BackendTest {

	private static ListView list(Activity screen) {
		return screen.findViewById(android.R.id.list);
	}

	/** Taps row n and answers the content the screen opened: its screen and content id. */
	private static String open(Activity screen, int n) {
		ListView list = list(screen);
		// Builds row n through the adapter, so the row need not be on screen; the intent is taken
		// off the queue, and contentid reads 0 when it is missing.
		list.performItemClick(list.getAdapter().getView(n, null, list), n, n);
		Intent next = shadowOf(screen).getNextStartedActivity();
		return next.getComponent().getShortClassName() + " " + next.getIntExtra("contentid", 0);
	}

	private DrabeTroSearchNews search(String words) throws Exception {
		// The search runs when search_btn is tapped with the typed words; results arrive later, so
		// callers wait on the list.
		DrabeTroSearchNews screen = Robolectric.buildActivity(DrabeTroSearchNews.class).setup().visible().get();
		((EditText) screen.findViewById(R.id.search_editer)).setText(words);
		screen.findViewById(R.id.search_btn).performClick();
		return screen;
	}

	@Test
	public void aSearchFindsTheArticlesAndOpensThem() throws Exception {
		DrabeTroSearchNews screen = search("harbour");
		// "harbour" finds three articles, and row 1 opens article 203.
		settle(() -> list(screen).getAdapter() != null && list(screen).getAdapter().getCount() == 3);
		assertEquals("com.drabetro.android.DrabeTroArticaleDetail 203", open(screen, 1));
	}

	@Test
	public void aSearchThatFindsNothingSaysSo() throws Exception {
		search("volcano");
		// A search with no hits shows the data_is_null toast.
		settle(() -> app.getString(R.string.data_is_null).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void favouritesOpenTheirArticlesAndLinks() throws Exception {
		Activity empty = Robolectric.buildActivity(DrabeTroFavNews.class).setup().get();
		// With no favourites stored the screen shows the addFav toast.
		assertEquals(app.getString(R.string.addFav), ShadowToast.getTextOfLatestToast());
		empty.finish();

		FavoriteDao favorites = new FavoriteDao(app);
		for (int id : new int[] { 201, 202 }) {
			FavoriteItem item = new FavoriteItem();
			item.setContentId(id);
			// Model 1 is an article and model 3 a link, which is why the two rows open different
			// screens.
			item.setModelId(id == 201 ? 1 : 3);
			item.setTitle("Kept " + id);
			favorites.insert(item);
		}
		Activity screen = Robolectric.buildActivity(DrabeTroFavNews.class).setup().get();
		// The adapter counts one row beyond the two favourites.
		assertEquals(3, list(screen).getAdapter().getCount());
		assertEquals("com.drabetro.android.DrabeTroArticaleDetail 201", open(screen, 0));
		assertEquals("com.drabetro.android.DrabeTroLinktoDetail 202", open(screen, 1));
	}

	@Test
	public void aFavouriteOnTheNextPageOpensItsArticle() throws Exception {
		FavoriteDao favorites = new FavoriteDao(app);
		// Eleven favourites, 201 to 211, so they do not fit on the first page.
		for (int id = 201; id <= 211; id++) {
			FavoriteItem item = new FavoriteItem();
			item.setContentId(id);
			item.setModelId(1);
			item.setTitle("Kept " + id);
			favorites.insert(item);
		}
		Activity screen = Robolectric.buildActivity(DrabeTroFavNews.class).setup().visible().get();
		ListView list = list(screen);
		// the first page of nine, scrolled to its end, loads the other two
		assertEquals(10, list.getAdapter().getCount());
		shadowOf(Looper.getMainLooper()).idle();
		// Moves to row 8 and waits until row 9 is the last visible one, the end of the first page,
		// before the idle scroll below asks for the next page.
		list.setSelection(8);
		settle(() -> list.getLastVisiblePosition() == 9);
		((PullToRefreshListView) screen.findViewById(R.id.lv_item_news)).onScrollStateChanged(list,
				AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		load(() -> list.getCount() == 12);
		// Rows keep the id order, so row 9 is favourite 210, the first of the second page.
		assertEquals("com.drabetro.android.DrabeTroArticaleDetail 210", open(screen, 9));
	}

	@Test
	public void messagesOpenTheirContentAndAreMarkedRead() throws Exception {
		// With no messages stored the screen shows the nomessage toast.
		Robolectric.buildActivity(DrabeTroMessage.class).setup();
		assertEquals(app.getString(R.string.nomessage), ShadowToast.getTextOfLatestToast());

		// as a push leaves them: one for article 201, one broken (no content)
		SQLiteDatabase db = new ContentDatabase(app).getWritableDatabase();
		// Inserts the broken message (content id 0) first and the one for 201 second; the list
		// shows 201 as row 0.
		for (int id : new int[] { 0, 201 }) {
			ContentValues message = new ContentValues();
			message.put("type", 1);
			message.put("contentid", id);
			message.put("modelid", 1);
			message.put("title", "Notice " + id);
			db.insert("message", null, message);
		}
		Activity screen = Robolectric.buildActivity(DrabeTroMessage.class).setup().get();
		assertEquals("com.drabetro.android.DrabeTroArticaleDetail 201", open(screen, 0));
		// Opening a message marks it read; queryMessages(app, 1, 9) answers it first.
		assertTrue(ColumnDao.queryMessages(app, 1, 9).get(0).isRead());

		ListView list = list(screen);
		// Row 1 is the message with content id 0: tapping it shows wrong_data_null, and afterwards
		// queryMessages(app, 1, 9) answers just one message.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		assertEquals(app.getString(R.string.wrong_data_null), ShadowToast.getTextOfLatestToast());
		assertEquals(1, ColumnDao.queryMessages(app, 1, 9).size());
	}
}
