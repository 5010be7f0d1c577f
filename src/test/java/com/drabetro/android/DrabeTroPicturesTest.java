/*
 * Robolectric tests for the picture screens: a picture group's pager with its counter, favorite
 * and save buttons, the paged picture-group list, and the two-column waterfall screen. The
 * waterfall tests count cells across both columns to follow paging, and they use firstPictureShows
 * to see whether the first cell's bitmap was let go when scrolled far away and loaded again on
 * return.
 */
package com.drabetro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.db.FavoriteDao;
import com.drabetro.group.WaterPullActivity;
import com.drabetro.picture.pull.PullToRefreshSampleActivity;
import com.drabetro.view.SlipViewPager;
import com.himi.kmtv.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.LinkedList;

@RunWith(RobolectricTestRunner.class)
public class DrabeTroPicturesTest extends BackendTest {

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void aPictureGroupPagesIsKeptAndItsPictureSaved() throws Exception {
		Activity screen = Robolectric.buildActivity(DrabeTroGroupPicsDetail.class,
				new Intent().putExtra("contentid", 301)).setup().visible().get();
		SlipViewPager pager = screen.findViewById(R.id.guidePages);
		// The counter reads "current/total", here picture 1 of 3.
		settle(() -> "1/3".equals(text(screen, R.id.image_number)));
		// the screen's two jumps to the first picture (at its start and on its data) both past
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		// Pager positions are not picture numbers: position 4 shows picture 3 of 3, and moving to
		// position 0 below finishes the screen.
		pager.setCurrentItem(4);
		settle(() -> "3/3".equals(text(screen, R.id.image_number)));
		assertEquals("Harbour at dawn, picture 3", text(screen, R.id.image_note));

		screen.findViewById(R.id.tool_favorite_imgBtn).performClick();
		// The favorite is stored under the group's contentid, 301.
		assertTrue(new FavoriteDao(app).contains(301));
		screen.findViewById(R.id.tool_comment_download).performClick();
		// String.valueOf turns a missing toast into "null", so startsWith cannot throw while no
		// toast has appeared yet.
		await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Picture saved to "));
		pager.setCurrentItem(0);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void thePicturesListLoadsMoreAndAGroupLeadsToTheNext() throws Exception {
		PullToRefreshSampleActivity screen = Robolectric.buildActivity(PullToRefreshSampleActivity.class)
				.setup().visible().get();
		ListView list = screen.findViewById(R.id.list);
		// The list's adapter wraps the groups' adapter with its header and footer, so the counts
		// of 10 and then 12 are groups only, and the outer adapter's last item is the footer that
		// loads more.
		Adapter groups = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		await(() -> groups.getCount() == 10);
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		await(() -> groups.getCount() == 12);

		// Row 10 of the wrapped adapter is the first group of the second page.
		groups.getView(10, null, list).findViewById(R.id.news_pic).performClick();
		Intent opened = shadowOf(screen).getNextStartedActivity();
		Activity group = Robolectric.buildActivity(DrabeTroGroupPicsNewsDetail.class, opened).setup().visible().get();
		settle(() -> "Stone lanes".equals(text(group, R.id.image_title)));
		((SlipViewPager) group.findViewById(R.id.guidePages)).setCurrentItem(3);
		settle(() -> "Rain over the hills".equals(text(group, R.id.image_title)));
	}

	@Test
	public void aGroupWithNoContentSaysSoWhenItsPictureIsSaved() throws Exception {
		// With an empty shared list and contentid 0 the group has nothing to show; idling first
		// and then resetting toasts means the await sees only the save tap's toast.
		PullToRefreshSampleActivity.setSharedItems(new LinkedList<>());
		Activity screen = Robolectric.buildActivity(DrabeTroGroupPicsNewsDetail.class,
				new Intent().putExtra("contentid", 0)).setup().visible().get();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowToast.reset();
		screen.findViewById(R.id.tool_comment_download).performClick();
		await(() -> "Nothing to show".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void theWaterfallLoadsTheNextPageAtItsBottom() throws Exception {
		WaterPullActivity screen = Robolectric.buildActivity(WaterPullActivity.class).setup().visible().get();
		LinearLayout columns = screen.findViewById(R.id.waterfall_container);
		// The first page holds 10 cells spread over the two columns.
		await(() -> columns.getChildCount() == 2
				&& ((LinearLayout) columns.getChildAt(0)).getChildCount() + ((LinearLayout) columns.getChildAt(1)).getChildCount() == 10);
		// Scrolling to 10000 overshoots any content, so the view rests at its bottom; the
		// ACTION_UP that follows precedes the total reaching 12.
		screen.findViewById(R.id.waterfall_scroll).scrollTo(0, 10000);
		long now = SystemClock.uptimeMillis();
		screen.findViewById(R.id.waterfall_scroll).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
		settle(() -> ((LinearLayout) columns.getChildAt(0)).getChildCount() + ((LinearLayout) columns.getChildAt(1)).getChildCount() == 12);

		((LinearLayout) columns.getChildAt(0)).getChildAt(0).performClick();
		// The first cell of column 0 opens contentid 301.
		assertEquals(301, shadowOf(screen).getNextStartedActivity().getIntExtra("contentid", 0));
	}

	@Test
	public void aWaterfallPictureTwoScreensAwayIsLetGoAndComesBack() throws Exception {
		// a short screen, so that the list reaches more than two screens below its top
		RuntimeEnvironment.setQualifiers("w320dp-h240dp");
		WaterPullActivity screen = Robolectric.buildActivity(WaterPullActivity.class).setup().visible().get();
		LinearLayout columns = screen.findViewById(R.id.waterfall_container);
		await(() -> columns.getChildCount() == 2 && ((LinearLayout) columns.getChildAt(0)).getChildCount() > 0
				&& firstPictureShows(columns));
		View scroll = screen.findViewById(R.id.waterfall_scroll);
		scroll.scrollTo(0, 10000);
		// Checked right after the scroll with no wait, so the picture is let go as the scroll
		// happens, while its return below is awaited.
		assertFalse(firstPictureShows(columns));
		scroll.scrollTo(0, 0);
		await(() -> firstPictureShows(columns));
	}

	private static boolean firstPictureShows(LinearLayout columns) {
		// Column 0, then its first cell, then that cell's first child, the ImageView; only a
		// BitmapDrawable with a non-null bitmap counts as shown.
		Drawable picture = ((ImageView) ((ViewGroup) ((ViewGroup) columns.getChildAt(0)).getChildAt(0)).getChildAt(0)).getDrawable();
		return picture instanceof BitmapDrawable && ((BitmapDrawable) picture).getBitmap() != null;
	}
}
