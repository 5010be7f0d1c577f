package com.drabetro.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ExpandableListView;
import android.widget.Gallery;
import android.widget.ListView;

import com.himi.kmtv.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The special topics' and the votes' and surveys' lists, hosted as the main screen will host them. */
@RunWith(RobolectricTestRunner.class)
public class DrabeTroTopicsTest extends BackendTest {

	// As the main screen will: the app-wide holder set up, then the fragment in its content.
	private static FragmentActivity host(Fragment fragment, Intent intent) {
		DrabeTro.setContext(RuntimeEnvironment.getApplication());
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class, intent).setup().visible().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		return host;
	}

	/** Taps row n of the list and answers the screen and content it opened. */
	private static String open(Activity host, int n) {
		ListView list = host.findViewById(android.R.id.list);
		list.performItemClick(list.getAdapter().getView(n, null, list), n, n);
		Intent next = shadowOf(host).getNextStartedActivity();
		return next.getComponent().getShortClassName() + " " + next.getIntExtra("contentid", 0);
	}

	@Test
	public void theTopicsListOpensATopicWhoseRowsOpenTheirContents() throws Exception {
		FragmentActivity host = host(DrabeTroSpTopic.getInstance(), new Intent());
		ListView list = host.findViewById(android.R.id.list);
		Gallery slides = host.findViewById(R.id.image_wall_gallery);
		// the slides and five topics, below the slides' header and above the footer
		afterDelay(600, () -> slides.getAdapter() != null && slides.getAdapter().getCount() == 3
				&& list.getAdapter().getCount() == 7);
		assertEquals("com.drabetro.android.DrabeTroSpTopicDetail 602", open(host, 2));

		Activity topic = Robolectric.buildActivity(DrabeTroSpTopicDetail.class,
				new Intent().putExtra("contentid", 602)).setup().visible().get();
		ExpandableListView groups = topic.findViewById(R.id.expandableListView);
		await(() -> groups.getExpandableListAdapter() != null);
		assertEquals(2, groups.getExpandableListAdapter().getGroupCount());
		groups.getExpandableListAdapter().getChildView(1, 0, true, null, groups).performClick();
		Intent content = shadowOf(topic).getNextStartedActivity();
		assertEquals("com.drabetro.android.DrabeTroGroupPicsDetail 301",
				content.getComponent().getClassName() + " " + content.getIntExtra("contentid", 0));
	}

	@Test
	public void theVotesAndSurveysListsOpenTheirScreens() throws Exception {
		DrabeTroVoteAndSurveys lists = DrabeTroVoteAndSurveys.getInstance();
		FragmentActivity votes = host(lists, new Intent().putExtra("isVote", 1));
		ListView list = votes.findViewById(android.R.id.list);
		afterDelay(600, () -> list.getAdapter().getCount() == 4);
		assertEquals("com.drabetro.android.DrabeTroVoteDetail 702", open(votes, 1));
		votes.getSupportFragmentManager().beginTransaction().remove(lists).commitNow();

		FragmentActivity surveys = host(lists, new Intent().putExtra("isVote", 0));
		ListView surveyList = surveys.findViewById(android.R.id.list);
		afterDelay(600, () -> surveyList.getAdapter().getCount() == 4);
		assertEquals("com.drabetro.android.DrabeTroSurveyDetail 801", open(surveys, 0));
	}
}
