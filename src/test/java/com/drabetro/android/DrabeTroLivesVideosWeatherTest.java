/*
 * Robolectric tests that drive the live, video and weather screens and the notification receiver
 * against the backend that BackendTest provides. pagedList and detail are chained: the first waits
 * for a list's first page, scrolls to its end and waits for the second page, and the second taps a
 * row, checks the started intent and builds the matching detail screen. running fakes the
 * ActivityManager's running services and top task, and the notification test uses it to pick the
 * path for an app in front or an app not running. nextStarted waits for a start and then pops it,
 * so calls in a row return successive starts.
 */
package com.drabetro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.drabetro.android.newhome.DrabeTroWeatherActivity;
import com.drabetro.db.ColumnDao;
import com.drabetro.db.ContentDatabase;
import com.drabetro.view.refresh.PullToRefreshListView;
import com.himi.kmtv.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DrabeTroLivesVideosWeatherTest extends BackendTest {

	/**
	 * Casts the found view to TextView, so a view id of another widget type throws
	 * ClassCastException.
	 */
	private static String text(Activity screen, int view) {
		return ((TextView) screen.findViewById(view)).getText().toString();
	}

	/** The list's rows, after its first page came in and a scroll to its end loaded the next. */
	private static ListView pagedList(Activity screen, int first, int all) throws InterruptedException {
		// Example, pagedList(lives, 5, 7): it waits for 5 rows, selects row 4, waits until row 4
		// is visible, sends the idle scroll state and then waits for 7 rows.
		ListView list = screen.findViewById(android.R.id.list);
		afterDelay(500, () -> DrabeTroActivityTest.rows(list) == first);
		// Selecting the last loaded row (first - 1) brings it on screen, and the settle confirms
		// this, so the pull-to-refresh view sees the idle state at the list's end.
		list.setSelection(first - 1);
		settle(() -> list.getLastVisiblePosition() >= first - 1);
		((PullToRefreshListView) screen.findViewById(R.id.lv_item_news)).onScrollStateChanged(list,
				AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// Waits for the full count; more or fewer rows than all keeps it waiting.
		load(() -> DrabeTroActivityTest.rows(list) == all);
		return list;
	}

	/** Row n's detail, started as its list starts it, once it plays. */
	private Activity detail(ListView list, int n, int contentId) throws InterruptedException {
		// The row view is built fresh with a null convertView, and n serves as both position and
		// id.
		list.performItemClick(list.getAdapter().getView(n, null, list), n, n);
		// getNextStartedActivity pops from the application's queue, so each started intent can be
		// read only once.
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(contentId, next.getIntExtra("contentid", 0));
		// A class name ending in "LivesDetail" builds DrabeTroLivesDetail; any other name builds
		// DrabeTroVideosDetail.
		Class<? extends Activity> screen = next.getComponent().getClassName().endsWith("LivesDetail")
				? DrabeTroLivesDetail.class : DrabeTroVideosDetail.class;
		Activity detail = Robolectric.buildActivity(screen, next).setup().get();
		// Returns only once the detail's VideoView reports playing.
		await(() -> ((VideoView) detail.findViewById(R.id.media_video)).isPlaying());
		return detail;
	}

	@Test
	public void livesOfTheTabListPageAndOpenAndTheirButtonsOpenTheMainScreensMenus() throws Exception {
		// The main screen is built first and destroyed at the end, because the button checks below
		// read the menus through the static DrabeTro.getSlidingMenu() rather than through the
		// lives screen.
		ActivityController<DrabeTroActivity> main = Robolectric.buildActivity(DrabeTroActivity.class).setup().visible();
		Activity lives = Robolectric.buildActivity(DrabeTroLives.class, new Intent().putExtra("isTab", true))
				.setup().visible().get();
		// The first page has 5 rows and paging brings 7, so row 6 is the last row of the second
		// page, with contentid 607.
		ListView list = pagedList(lives, 5, 7);
		Activity detail = detail(list, 6, 607);
		assertEquals("Concert in the park", text(detail, R.id.media_title));

		// send_btn must bring up the secondary menu and cancel_btn the primary one.
		lives.findViewById(R.id.send_btn).performClick();
		assertTrue(DrabeTro.getSlidingMenu().getSecondaryMenu().isShown());
		lives.findViewById(R.id.cancel_btn).performClick();
		assertTrue(DrabeTro.getSlidingMenu().getMenu().isShown());
		main.pause().stop().destroy();
	}

	@Test
	public void videosListPageAndOpenAndTheNextStartShowsTheKeptFirstPage() throws Exception {
		Activity videos = Robolectric.buildActivity(DrabeTroVideos.class).setup().visible().get();
		// The videos list pages from 5 to 6 rows, so row 5 is the second page's only row, with
		// contentid 706.
		Activity detail = detail(pagedList(videos, 5, 6), 5, 706);
		assertEquals("http://127.0.0.1:8090/files/video102.mp4",
				shadowOf((VideoView) detail.findViewById(R.id.media_video)).getVideoPath());

		// shown before its refresh asks the server
		Activity again = Robolectric.buildActivity(DrabeTroVideos.class).setup().get();
		// The count is read right after setup with no wait, so these 5 rows come from what the
		// first screen kept, not from the 6 it showed after paging.
		assertEquals(5, DrabeTroActivityTest.rows(again.findViewById(android.R.id.list)));
	}

	@Test
	public void theWeatherShowsRefreshesAndChangesCity() throws Exception {
		// The controller is kept so this screen can be destroyed before the last start reads the
		// kept city.
		ActivityController<DrabeTroWeatherActivity> controller = Robolectric.buildActivity(DrabeTroWeatherActivity.class)
				.setup();
		Activity weather = controller.get();
		await(() -> text(weather, R.id.title_tv).equals("Beijing"));
		assertEquals("-3℃~6℃", text(weather, R.id.today_centigrate));
		// The other days' list holds 3 entries for the first city and 5 after the change to
		// Shanghai.
		assertEquals(3, ((ListView) weather.findViewById(R.id.other_weather_gridview)).getAdapter().getCount());

		// The request count is recorded first, so the refresh must raise it and cannot pass by
		// only showing the old data again.
		int asked = backend.requests.size();
		weather.findViewById(R.id.last_refresh_layout).performClick();
		await(() -> backend.requests.size() > asked);

		weather.findViewById(R.id.send_btn).performClick();
		Intent choose = shadowOf(weather).getNextStartedActivity();
		// The city chooser is built from the very intent the weather screen started; tapping row 1
		// must finish it with result code 5.
		Activity cities = Robolectric.buildActivity(DrabeTroChooseCity.class, choose).setup().get();
		ListView list = cities.findViewById(R.id.city_list);
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		assertEquals(5, shadowOf(cities).getResultCode());
		// The chooser's code and result intent are passed back to the weather screen as its
		// activity result.
		shadowOf(weather).receiveResult(choose, 5, shadowOf(cities).getResultIntent());
		await(() -> text(weather, R.id.title_tv).equals("Shanghai"));
		assertEquals(5, ((ListView) weather.findViewById(R.id.other_weather_gridview)).getAdapter().getCount());

		// a city the server has no weather for leaves the weather shown; the kept city is the next start's
		shadowOf(weather).receiveResult(choose, 5, new Intent().putExtra("cityName", "Atlantis").putExtra("cityWeatherid", "1"));
		// The bar sits two above the recorded count, past the refresh's and Shanghai's requests,
		// so the wait ends only once a further request, the Atlantis one, has been counted.
		await(() -> backend.requests.size() > asked + 2);
		// The sleep and the main-looper idle let the failed answer reach the screen before the
		// title is checked, so "Shanghai" is not read too early.
		Thread.sleep(200);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("Shanghai", text(weather, R.id.title_tv));
		controller.pause().stop().destroy();
		// The fresh screen shows Shanghai, the last city that had weather, not Atlantis.
		Activity next = Robolectric.buildActivity(DrabeTroWeatherActivity.class).setup().get();
		await(() -> text(next, R.id.title_tv).equals("Shanghai"));
	}

	/**
	 * With service true, the running-services list holds one DownloadService entry, and otherwise
	 * it is empty; the only task's top activity is class "Top" in topPackage.
	 */
	private static void running(Context context, boolean service, String topPackage) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
		info.service = new ComponentName(context, "com.drabetro.service.nstv.DownloadService");
		shadowOf(manager).setServices(service ? List.of(info) : List.of());
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(topPackage, "Top");
		shadowOf(manager).setTasks(List.of(task));
	}

	private Intent nextStarted() throws InterruptedException {
		// Peeking leaves the intent queued while waiting, and the get that follows then consumes
		// it.
		await(() -> shadowOf(app).peekNextStartedActivity() != null);
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void aNotificationOpensTheContentOfItsModel() throws Exception {
		// The message row for content 201 of model 1 gives the receiver a stored message to mark
		// read.
		ContentValues message = new ContentValues();
		message.put("type", 1);
		message.put("contentid", 201);
		message.put("modelid", 1);
		new ContentDatabase(app).getWritableDatabase().insert("message", null, message);
		Intent notice = new Intent("com.drabetro.nstv").putExtra("contentid", 201).putExtra("modelid", 1);

		// the app in front: the content at once, its message read
		running(app, true, app.getPackageName());
		// A copy of the template is sent, so the second broadcast starts from the same extras.
		app.sendBroadcast(new Intent(notice));
		Intent content = nextStarted();
		assertEquals("com.drabetro.android.DrabeTroArticaleDetail", content.getComponent().getClassName());
		assertEquals(201, content.getIntExtra("contentid", 0));
		assertTrue(ColumnDao.queryMessages(app, 1, 9).get(0).isRead());

		// the app not running: its start, then the content
		running(app, false, "other.app");
		app.sendBroadcast(new Intent(notice));
		// Starts arrive in order: the home activity first, then the article detail.
		assertEquals("com.ralrevo.app.HomeActivity", nextStarted().getComponent().getClassName());
		assertEquals("com.drabetro.android.DrabeTroArticaleDetail", nextStarted().getComponent().getClassName());
	}
}
