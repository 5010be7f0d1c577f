/*
 * Tests the feedback screen: the stored email is prefilled, a valid send reaches the backend's
 * "feedback" array and finishes the screen, a failed send keeps it open, and blank text or a
 * malformed email is refused before anything is sent. send() fills both fields and taps the
 * button, and each test then reads the toast and the backend store.
 */
package com.drabetro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.himi.kmtv.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DrabeTroFeedBackTest extends BackendTest {

	private DrabeTroFeedBack open() {
		// Built without visible(); these tests only read fields and tap the button.
		return Robolectric.buildActivity(DrabeTroFeedBack.class).setup().get();
	}

	private JsonArray feedback() {
		// The feedback the backend received, in arrival order.
		return backend.store.getAsJsonObject("drabetro").getAsJsonArray("feedback");
	}

	private static void send(DrabeTroFeedBack screen, String content, String email) {
		((EditText) screen.findViewById(R.id.feedback_content_tv)).setText(content);
		((EditText) screen.findViewById(R.id.feedback_email_tv)).setText(email);
		screen.findViewById(R.id.send_btn).performClick();
	}

	@Test
	public void feedbackWithTheStoredEmailReachesTheServer() throws Exception {
		// The user's id and email in userInfo are what the screen reads; the email prefills the
		// field, and the id 7 is sent with the feedback.
		app.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putInt("userId", 7)
				.putString("email", "reader@mail.example").commit();
		DrabeTroFeedBack screen = open();
		EditText email = screen.findViewById(R.id.feedback_email_tv);
		assertEquals("reader@mail.example", email.getText().toString());

		send(screen, "The bus stop moved", email.getText().toString());
		// The screen finishes only after a successful send, so waiting on isFinishing orders the
		// store checks after the server call.
		await(screen::isFinishing);
		JsonObject sent = feedback().get(0).getAsJsonObject();
		assertEquals("The bus stop moved", sent.get("content").getAsString());
		assertEquals("reader@mail.example", sent.get("email").getAsString());
		assertEquals(7, sent.get("userid").getAsInt());
		assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFailedSendSaysSoAndStays() throws Exception {
		// With the backend stopped the send fails: the screen shows net_isnot_response and does
		// not finish.
		backend.stop();
		DrabeTroFeedBack screen = open();
		send(screen, "Late bus", "");
		await(() -> app.getString(R.string.net_isnot_response).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(screen.isFinishing());
	}

	@Test
	public void anEmptyTextIsRefused() throws Exception {
		DrabeTroFeedBack screen = open();
		// Whitespace-only text counts as empty and is refused with feedbackNotNull.
		send(screen, "  ", "reader@mail.example");
		// Gives any background work time, then runs what it posted to the main looper, so a send
		// that wrongly went ahead would show up in the store check.
		Thread.sleep(200);
		ShadowLooper.idleMainLooper();
		assertEquals(app.getString(R.string.feedbackNotNull), ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
		assertEquals(0, feedback().size());
	}

	@Test
	public void aWrongEmailIsRefused() throws Exception {
		DrabeTroFeedBack screen = open();
		// "reader at mail" has no @, so the email check refuses it with userEmailNotIllegal and
		// nothing is stored.
		send(screen, "Late bus", "reader at mail");
		Thread.sleep(200);
		ShadowLooper.idleMainLooper();
		assertEquals(app.getString(R.string.userEmailNotIllegal), ShadowToast.getTextOfLatestToast());
		assertEquals(0, feedback().size());
	}
}
