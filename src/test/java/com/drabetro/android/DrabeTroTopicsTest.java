/*
 * Robolectric tests for the topics, votes and surveys lists that the main screen shows in its
 * content frame after a tap on a left-menu channel. channel builds a main screen, records its
 * controller in started and taps the channel, and open taps a list row and reports the started
 * screen and contentid. After each test, closeScreens destroys every screen still recorded.
 */
package com.drabetro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.Gallery;
import android.widget.ListView;

import com.himi.kmtv.activity.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The special topics' and the votes' and surveys' lists, as the main screen's channels show them. */
@RunWith(RobolectricTestRunner.class)
public class DrabeTroTopicsTest extends BackendTest {
	/**
	 * Controllers of the main screens built in a test, in start order; the votes test removes the
	 * first one itself before building the next.
	 */
	private final List<ActivityController<DrabeTroActivity>> started = new ArrayList<>();

	// the lists are one for the app: each test's main screens are closed after it
	@After
	public void closeScreens() {
		for (ActivityController<DrabeTroActivity> screen : started) {
			screen.pause().stop().destroy();
		}
	}

	/** The main screen started with the intent, switched to channel n of its left menu (1 topics, 2 votes). */
	private ActivityController<DrabeTroActivity> channel(int n, Intent intent) {
		ActivityController<DrabeTroActivity> screen = Robolectric.buildActivity(DrabeTroActivity.class, intent).setup().visible();
		started.add(screen);
		ListView channels = screen.get().findViewById(R.id.channel_list);
		// Row n is used as both position and id, and the main looper is idled so the channel's
		// fragment is in place before returning.
		channels.performItemClick(channels.getAdapter().getView(n, null, channels), n, n);
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	/** Taps row n of the list and answers the screen and content it opened. */
	private static String open(Activity host, int n) {
		ListView list = host.findViewById(android.R.id.list);
		list.performItemClick(list.getAdapter().getView(n, null, list), n, n);
		Intent next = shadowOf(host).getNextStartedActivity();
		// Answers "class contentid", with 0 when the intent has no contentid.
		return next.getComponent().getShortClassName() + " " + next.getIntExtra("contentid", 0);
	}

	@Test
	public void theTopicsListOpensATopicWhoseRowsOpenTheirContents() throws Exception {
		DrabeTroActivity host = channel(1, new Intent()).get();
		assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof DrabeTroSpTopic);
		ListView list = host.findViewById(android.R.id.list);
		Gallery slides = host.findViewById(R.id.image_wall_gallery);
		// the slides and five topics, below the slides' header and above the footer
		afterDelay(600, () -> slides.getCount() == 3 && list.getCount() == 7);
		// Position 0 is the slides' header, so row 2 is the second topic, contentid 602.
		assertEquals("com.drabetro.android.DrabeTroSpTopicDetail 602", open(host, 2));

		Activity topic = Robolectric.buildActivity(DrabeTroSpTopicDetail.class,
				new Intent().putExtra("contentid", 602)).setup().visible().get();
		ExpandableListView groups = topic.findViewById(R.id.expandableListView);
		await(() -> groups.getExpandableListAdapter() != null);
		assertEquals(2, groups.getExpandableListAdapter().getGroupCount());
		// Child 0 of group 1 must open the picture group 301.
		groups.getExpandableListAdapter().getChildView(1, 0, true, null, groups).performClick();
		Intent content = shadowOf(topic).getNextStartedActivity();
		assertEquals("com.drabetro.android.DrabeTroGroupPicsDetail 301",
				content.getComponent().getClassName() + " " + content.getIntExtra("contentid", 0));
	}

	@Test
	public void aTapOnTheTopicsListHeaderOpensNothing() throws Exception {
		DrabeTroActivity host = channel(1, new Intent()).get();
		ListView list = host.findViewById(android.R.id.list);
		Gallery slides = host.findViewById(R.id.image_wall_gallery);
		afterDelay(600, () -> slides.getCount() == 3 && list.getCount() == 7);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// Position 0 is the header, so tapping it starts no screen.
		assertNull(shadowOf(host).getNextStartedActivity());
	}

	@Test
	public void theVotesAndSurveysListsOpenTheirScreens() throws Exception {
		DrabeTroActivity votes = channel(2, new Intent()).get();
		ListView list = votes.findViewById(android.R.id.list);
		afterDelay(600, () -> list.getCount() == 4);
		// The votes list has 4 rows, and row 1 opens vote 702.
		assertEquals("com.drabetro.android.DrabeTroVoteDetail 702", open(votes, 1));
		// The first main screen is removed from started before it is destroyed, so closeScreens
		// does not destroy it a second time.
		started.remove(0).pause().stop().destroy();

		// The "isVote" extra set to 0 makes channel 2 list surveys, and row 0 opens survey 801.
		DrabeTroActivity surveys = channel(2, new Intent().putExtra("isVote", 0)).get();
		ListView surveyList = surveys.findViewById(android.R.id.list);
		afterDelay(600, () -> surveyList.getCount() == 4);
		assertEquals("com.drabetro.android.DrabeTroSurveyDetail 801", open(surveys, 0));
	}
}
