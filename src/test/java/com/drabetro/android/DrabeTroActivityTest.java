/*
 * Drives the main screen in Robolectric against the backend that BackendTest provides, covering
 * the home tabs and news lists, opening articles and live items, the back-twice exit, recreation,
 * both sliding menus, the column editor and the cached channel list. Every screen comes from
 * start(), which records its controller in started so that closeScreens can take each one down
 * after the test. The last test removes its first controller and destroys it by hand before
 * starting a second screen, so that screen is not torn down twice. Row taps go through pick, which
 * idles the main looper so posted work has run before the checks.
 */
package com.drabetro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.android.newhome.DrabeTroHome;
import com.drabetro.android.newhome.DrabeTroWeatherActivity;
import com.drabetro.db.ColumnDao;
import com.drabetro.model.Column;
import com.drabetro.util.AppUtils;
import com.himi.kmtv.activity.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DrabeTroActivityTest extends BackendTest {
	/**
	 * Controllers in the order start() made them; a controller removed from this list is no longer
	 * torn down by closeScreens.
	 */
	private final List<ActivityController<DrabeTroActivity>> started = new ArrayList<>();

	// the home fragment is one for the app: each test's screen is closed after it
	@After
	public void closeScreens() {
		for (ActivityController<DrabeTroActivity> screen : started) {
			// Walks the lifecycle back in order (pause, stop, destroy), so the next test starts a
			// fresh screen and, by the comment above, a fresh home.
			screen.pause().stop().destroy();
		}
	}

	private DrabeTroActivity start() {
		// setup() runs create, start and resume, and visible() attaches the window, so views are
		// laid out and isShown() can answer true.
		ActivityController<DrabeTroActivity> screen = Robolectric.buildActivity(DrabeTroActivity.class).setup().visible();
		started.add(screen);
		return screen.get();
	}

	private static List<String> tabs(DrabeTroActivity screen) {
		// The indicator's first child is the strip with one view per tab, and the titles are read
		// in tab order from each view's indicator_title.
		ViewGroup strip = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.indicator)).getChildAt(0);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < strip.getChildCount(); i++) {
			names.add(((TextView) strip.getChildAt(i).findViewById(R.id.indicator_title)).getText().toString());
		}
		return names;
	}

	/** The news list of the home's page n, once it shows count rows. */
	private static ListView page(int n, int count) throws InterruptedException {
		// The pager's fragments carry tags of the form "android:switcher:<pager id>:<position>";
		// the pager must already have made page n, otherwise findFragmentByTag answers null and
		// the next line throws.
		Fragment column = DrabeTroHome.getInstance().getChildFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.newViewPager + ":" + n);
		ListView list = column.getView().findViewById(android.R.id.list);
		// Gives afterDelay the condition that the list reports exactly count news rows.
		afterDelay(600, () -> rows(list) == count);
		return list;
	}

	/** The rows the list was told of (a screen may fill its data on a worker and tell the list after). */
	static int rows(ListView list) {
		// Example: a list with one header, one footer and three news rows has getCount() 5, so
		// this answers 5 - 1 - 1 = 3.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static void pick(AdapterView<?> list, int n) {
		// Builds row n through the adapter instead of taking an on-screen child, so the row need
		// not be laid out yet; position and id are both n. Idling the main looper then runs
		// whatever the click posted, such as fragment changes.
		list.performItemClick(list.getAdapter().getView(n, null, list), n, n);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String opened() {
		// getNextStartedActivity takes the intent off the queue, so each call reads the next
		// launch; contentid reads 0 when the extra is missing.
		Intent next = shadowOf(app).getNextStartedActivity();
		return next.getComponent().getShortClassName() + " " + next.getIntExtra("contentid", 0);
	}

	@Test
	public void theHomeListsAColumnsNewsOpensAnArticleAndBackTwiceLeaves() throws Exception {
		DrabeTroActivity screen = start();
		// the server's columns in use, then the live column of the "app:live" channel
		assertEquals(List.of("Headlines", "City", "Culture", "Live"), tabs(screen));
		// Page 0 (Headlines) shows three rows, and its first row opens article 201.
		pick(page(0, 3), 0);
		assertEquals("com.drabetro.android.DrabeTroArticaleDetail 201", opened());

		((ViewPager) screen.findViewById(R.id.newViewPager)).setCurrentItem(3);
		// Page 3 is the Live tab with five rows; its second row opens the live screen for 602.
		pick(page(3, 5), 1);
		assertEquals("com.drabetro.android.DrabeTroLivesDetail 602", opened());

		// The first back press only shows the AgainToExit toast and leaves the screen open; the
		// second press below finishes it.
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(app.getString(R.string.AgainToExit), ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void theScreenComesBackWithItsHomeWhenRecreated() throws Exception {
		start();
		// recreate() destroys the activity and builds a new one from the saved state; the
		// controller in started now holds the new activity, so closeScreens takes down that one.
		ActivityController<DrabeTroActivity> screen = started.get(0).recreate();
		shadowOf(Looper.getMainLooper()).idle();
		// After recreation content_frame must hold the home again, with its tabs built anew.
		assertTrue(screen.get().getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof DrabeTroHome);
		assertEquals(List.of("Headlines", "City", "Culture", "Live"), tabs(screen.get()));
	}

	@Test
	public void theMenusOpenAndAChannelSwitchesTheContent() throws Exception {
		DrabeTroActivity screen = start();
		// The main screen's cancel_btn opens the left menu, which holds the channel list.
		screen.findViewById(R.id.cancel_btn).performClick();
		assertTrue(DrabeTro.getSlidingMenu().getMenu().isShown());
		// Channel row 3 puts DrabeTroBaoLiao in content_frame and closes the menu.
		pick(screen.findViewById(R.id.channel_list), 3);
		Fragment content = screen.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		assertTrue(content instanceof DrabeTroBaoLiao);
		assertFalse(DrabeTro.getSlidingMenu().isMenuShowing());

		// That content's own send_btn opens the secondary menu, whose row 4 starts the weather
		// screen.
		content.getView().findViewById(R.id.send_btn).performClick();
		assertTrue(DrabeTro.getSlidingMenu().getSecondaryMenu().isShown());
		pick(screen.findViewById(R.id.secondary_menu_list), 4);
		assertEquals(DrabeTroWeatherActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// The content's cancel_btn reopens the left menu, and channel row 0 brings the home back.
		content.getView().findViewById(R.id.cancel_btn).performClick();
		pick(screen.findViewById(R.id.channel_list), 0);
		assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof DrabeTroHome);
	}

	@Test
	public void theColumnEditorMovesColumnsAndTheTabsFollow() throws Exception {
		DrabeTroActivity screen = start();
		// change_column_down opens the editor, which has a grid of used columns and a grid of
		// set-aside ones.
		screen.findViewById(R.id.change_column_down).performClick();
		AdapterView<?> used = screen.findViewById(R.id.gridview_use);
		AdapterView<?> aside = screen.findViewById(R.id.gridview_unuse);
		pick(used, 0); // the first column stays
		// The first set-aside column (Sports, per the tab check below) joins the end of the tabs.
		pick(aside, 0);
		// Used row 1, City, leaves the tabs and goes after Travel among the set-aside columns.
		pick(used, 1);
		screen.findViewById(R.id.change_column_up).performClick();
		// change_column_up closes the editor, so the column list layout shows again with the new
		// tabs.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.column_listview_layout).getVisibility());
		assertEquals(List.of("Headlines", "Culture", "Live", "Sports"), tabs(screen));
		List<String> kept = new ArrayList<>();
		// getColumns(app, 0) answers the stored set-aside columns in order.
		for (Column column : ColumnDao.getColumns(app, 0)) {
			kept.add(column.getName());
		}
		assertEquals(List.of("Travel", "City"), kept);
		// Page 1 is now Culture, which must show its one news row.
		page(1, 1);
	}

	@Test
	public void theServersChannelsAreKeptForTheNextStartAndUnreadableOnesGiveTheDefaults() throws Exception {
		// Caches a channel list whose only entry has just a name; the first start cannot use it,
		// shows the five default channels, and then the server's channels are saved over it.
		app.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("channelData", "[{\"name\":\"No link\"}]").commit();
		DrabeTroActivity first = start();
		assertEquals(5, ((ListView) first.findViewById(R.id.channel_list)).getAdapter().getCount());
		await(() -> AppUtils.getUserInfo(app).getChannelData().contains("City news"));

		// Taken out of started before being destroyed here, so closeScreens does not destroy it
		// again; the second start reads the saved list and shows six channels, the last one "City
		// news".
		started.remove(0).pause().stop().destroy();
		DrabeTroActivity again = start();
		ListView channels = again.findViewById(R.id.channel_list);
		assertEquals(6, channels.getAdapter().getCount());
		assertEquals("City news", channels.getAdapter().getItem(5));
	}
}
