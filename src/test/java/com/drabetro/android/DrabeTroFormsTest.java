/*
 * Tests the action, vote and survey screens and their refusals against the backend. For actions
 * the flow runs from the list to the detail, the map and the sign-up form, built from the intents
 * each screen started, since Robolectric does not launch them. Refusals come as alert dialogs and
 * are read by refusal(), and stored() reads the counts the backend kept. Fields are built after
 * the screen's data arrives, so each test waits for the expected number of fields before filling
 * them.
 */
package com.drabetro.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.model.SignUpValue;
import com.google.gson.JsonObject;
import com.himi.kmtv.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Sign-ups of the actions, votes and surveys, with the refusals of each. */
@RunWith(RobolectricTestRunner.class)
public class DrabeTroFormsTest extends BackendTest {

	private static Activity open(Class<? extends Activity> screen, Intent intent) {
		// Builds the screen from the given intent, so intents taken from another screen can be
		// replayed here.
		return Robolectric.buildActivity(screen, intent).setup().visible().get();
	}

	private static Activity open(Class<? extends Activity> screen, int contentId) {
		// The detail screens read the item to show from the contentid extra.
		return open(screen, new Intent().putExtra("contentid", contentId));
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private String refusal() {
		// Reads the latest alert dialog's message; it throws if no dialog has been shown yet.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private JsonObject stored(String kind, int index) {
		// Element index of the kind's array in the backend's JSON store, for example
		// stored("actions", 0) for the first action.
		return backend.store.getAsJsonObject("drabetro").getAsJsonArray(kind).get(index).getAsJsonObject();
	}

	/** Taps option n of the field's choices. */
	private static void choose(View field, int n) {
		ListView choices = field.findViewById(R.id.drabetro_choiceList);
		// Clicks the option view that the list's adapter builds for position n, not a laid-out
		// child.
		choices.getAdapter().getView(n, null, choices).performClick();
	}

	/**
	 * The sign-up form that the action's button opens, once its fields are there. The button shows
	 * before the action is in, and then it opens the form of no action.
	 */
	private static ViewGroup signUpForm(Activity action, int fields) throws Exception {
		await(() -> !text(action, R.id.action_title).isEmpty()
				&& action.findViewById(R.id.action_sign_up_btn).getVisibility() == View.VISIBLE);
		action.findViewById(R.id.action_sign_up_btn).performClick();
		// The sign-up form is built from the intent the action screen started.
		Activity form = open(DrabeTroActionSignUpDetail.class, shadowOf(action).getNextStartedActivity());
		ViewGroup layout = form.findViewById(R.id.addLinearLayout);
		// Waits until the form has built the expected number of fields from the action's data.
		await(() -> layout.getChildCount() == fields);
		return layout;
	}

	@Test
	public void anActionShowsItsMapAndTakesASignUpWithAPhoto() throws Exception {
		Activity list = open(DrabeTroActions.class, new Intent());
		ListView rows = list.findViewById(android.R.id.list);
		// The actions list must show four rows before row 0 is tapped.
		afterDelay(500, () -> rows.getCount() == 4);
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		Activity action = open(DrabeTroActionDetail.class, shadowOf(list).getNextStartedActivity());
		await(() -> "Clean the river banks".equals(text(action, R.id.action_title)));
		action.findViewById(R.id.action_map_btn).performClick();
		Activity map = open(DrabeTroActionMapShow.class, shadowOf(action).getNextStartedActivity());
		// The map screen writes its centre, zoom and marker as text into map_show, which is
		// compared as a whole.
		assertEquals("centre 25.040000,102.710000 zoom 12; marker East river gate", text(map, R.id.map_show));

		ViewGroup fields = signUpForm(action, 4);
		Activity form = (Activity) fields.getContext();
		// Sending the empty form is refused with MustContentNotNull.
		form.findViewById(R.id.signSendBtn).performClick();
		assertEquals(app.getString(R.string.MustContentNotNull), refusal());
		((EditText) fields.getChildAt(1).findViewById(R.id.drabetro_textfield_input)).setText("Lin Wei");
		choose(fields.getChildAt(2), 1);
		fields.getChildAt(3).findViewById(R.id.drabetro_upimage).performClick();
		// Item 1 of the photo dialog starts an activity for a result; the test answers it as
		// RESULT_OK with a local file's Uri.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(new File("stubs/server/files/river.png").getAbsoluteFile())));
		form.findViewById(R.id.signSendBtn).performClick();
		await(form::isFinishing);
		assertEquals("You are signed up", ShadowToast.getTextOfLatestToast());
		// A successful sign-up brings the first action's total to 13.
		assertEquals(13, stored("actions", 0).get("total").getAsInt());
		// the photo went first, and the form sent its id
		assertEquals("1", ((SignUpValue) fields.getChildAt(3).getTag()).getValue());
	}

	@Test
	public void signUpsThatEndedOrHaveNotStartedAreRefused() throws Exception {
		// Action 402 has ended: the end marker shows, and the sign-up button is refused with
		// ActionHadStop without opening a form.
		Activity ended = open(DrabeTroActionDetail.class, 402);
		await(() -> ended.findViewById(R.id.action_title_end).getVisibility() == View.VISIBLE);
		ended.findViewById(R.id.action_sign_up_btn).performClick();
		assertEquals(app.getString(R.string.ActionHadStop), refusal());

		// Action 403 has not started, but its form still opens with one field and shows
		// ActionNotStart where the end time goes.
		ViewGroup fields = signUpForm(open(DrabeTroActionDetail.class, 403), 1);
		Activity form = (Activity) fields.getContext();
		assertEquals(app.getString(R.string.ActionNotStart), text(form, R.id.endtime));
		((EditText) fields.getChildAt(0).findViewById(R.id.drabetro_textfield_input)).setText("Lin Wei");
		form.findViewById(R.id.signSendBtn).performClick();
		// The refusal comes from the server as "It has not started", and the third stored action
		// keeps a total of 0.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "It has not started".equals(refusal()));
		assertEquals(0, stored("actions", 2).get("total").getAsInt());
	}

	@Test
	public void aVoteIsCastOnceAndShowsItsResults() throws Exception {
		Activity vote = open(DrabeTroVoteDetail.class, 701);
		ListView choices = vote.findViewById(R.id.vote_choiceList);
		await(() -> choices.getAdapter() != null);
		// Sending with nothing chosen is refused with the HadNotChooseItem toast.
		vote.findViewById(R.id.signSendBtn).performClick();
		assertEquals(app.getString(R.string.HadNotChooseItem), ShadowToast.getTextOfLatestToast());
		for (int n = 1; n <= 3; n++) {
			choices.getAdapter().getView(n, null, choices).performClick();
		}
		// The vote allows two choices, so the third tap is refused with VoteMaxChoices formatted
		// with 2, and rows 1 and 2 stay chosen.
		assertEquals(app.getString(R.string.VoteMaxChoices, 2), ShadowToast.getTextOfLatestToast());
		vote.findViewById(R.id.signSendBtn).performClick();
		ListView results = vote.findViewById(R.id.show_result_choiceList);
		await(() -> results.getVisibility() == View.VISIBLE);
		// Result row 1 shows 3 of 5 votes, 3 / 5 = 60%, and jion_total shows 4.
		assertEquals("3 votes (60%)", ((TextView) results.getAdapter().getView(1, null, results)
				.findViewById(R.id.vote_result_count)).getText().toString());
		assertEquals("4", text(vote, R.id.jion_total));

		// Reopening vote 701 shows the results at once, so the vote is cast only once.
		Activity again = open(DrabeTroVoteDetail.class, 701);
		await(() -> again.findViewById(R.id.show_result_choiceList).getVisibility() == View.VISIBLE);
	}

	@Test
	public void votesThatEndedOrHaveNotStartedAreRefused() throws Exception {
		// Vote 702 has ended and 703 has not started; each refusal string is paired with its vote
		// by index.
		int[] votes = { 702, 703 };
		int[] refusals = { R.string.TouPiaoAppHadStop, R.string.TouPiaoAppNotStart };
		for (int i = 0; i < 2; i++) {
			Activity vote = open(DrabeTroVoteDetail.class, votes[i]);
			ListView choices = vote.findViewById(R.id.vote_choiceList);
			await(() -> choices.getAdapter() != null);
			vote.findViewById(R.id.signSendBtn).performClick();
			assertEquals(app.getString(refusals[i]), refusal());
		}
	}

	@Test
	public void aSurveyIsAnsweredWithTheTextOfAnOption() throws Exception {
		Activity survey = open(DrabeTroSurveyDetail.class, 801);
		ViewGroup questions = survey.findViewById(R.id.survey_addLinearLayout);
		// Survey 801 builds three questions: two with choice lists and one text field.
		await(() -> questions.getChildCount() == 3);
		survey.findViewById(R.id.signSendBtn).performClick();
		assertEquals(app.getString(R.string.MustContentNotNull), refusal());
		choose(questions.getChildAt(0), 2);
		choose(questions.getChildAt(1), 2);
		// Option 2 of the second question carries its own input, and the text typed there
		// ("Walking") is the answer sent for it.
		ListView travel = questions.getChildAt(1).findViewById(R.id.drabetro_choiceList);
		((EditText) travel.getAdapter().getView(2, null, travel).findViewById(R.id.choice_input)).setText("Walking");
		((EditText) questions.getChildAt(2).findViewById(R.id.drabetro_textfield_input)).setText("East");
		survey.findViewById(R.id.signSendBtn).performClick();
		await(survey::isFinishing);
		assertEquals("Thank you for your answers", ShadowToast.getTextOfLatestToast());
		// The answered survey brings the first stored survey's total to 5.
		assertEquals(5, stored("surveys", 0).get("total").getAsInt());
	}

	@Test
	public void surveysRefuseGuestsWhereUsersSignInAndWhenEnded() throws Exception {
		// Survey 802 takes only signed-in users, so a guest is refused with NotLogin.
		Activity members = open(DrabeTroSurveyDetail.class, 802);
		await(() -> ((ViewGroup) members.findViewById(R.id.survey_addLinearLayout)).getChildCount() == 1);
		members.findViewById(R.id.signSendBtn).performClick();
		assertEquals(app.getString(R.string.NotLogin), refusal());
		// The dialog's negative button leads to the sign-in screen; the wait covers the launch
		// coming after the click.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		await(() -> shadowOf(members).peekNextStartedActivity() != null);
		assertEquals(DrabeTroLoginActivity.class.getName(), shadowOf(members).getNextStartedActivity().getComponent().getClassName());

		// Survey 803 has ended and is refused with SurveyAppHadStop.
		Activity ended = open(DrabeTroSurveyDetail.class, 803);
		await(() -> ((ViewGroup) ended.findViewById(R.id.survey_addLinearLayout)).getChildCount() == 1);
		ended.findViewById(R.id.signSendBtn).performClick();
		assertEquals(app.getString(R.string.SurveyAppHadStop), refusal());
	}
}
