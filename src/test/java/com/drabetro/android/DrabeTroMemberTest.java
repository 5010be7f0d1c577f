/*
 * Robolectric tests for sign-in, registration, password reset, the user centre and an expired
 * sign-in, run against the backend. What the server kept is read from backend.store's "drabetro"
 * users array through user(), and what the device kept is read through AppUtils.getUserInfo.
 * signInScreen opens the login activity on the form chosen by its int extra, and type fills an
 * EditText before a button tap starts each step.
 */
package com.drabetro.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.drabetro.model.UserInfo;
import com.drabetro.util.AppUtils;
import com.google.gson.JsonObject;
import com.himi.kmtv.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DrabeTroMemberTest extends BackendTest {

	/**
	 * The tests pass 0 to open the sign-in form and 1 to open the registration form.
	 */
	private DrabeTroLoginActivity signInScreen(int layout) {
		return Robolectric.buildActivity(DrabeTroLoginActivity.class,
				new Intent().putExtra("isRegistActivity", layout)).setup().get();
	}

	private static void type(Activity screen, int field, String text) {
		((EditText) screen.findViewById(field)).setText(text);
	}

	/**
	 * Scans the store's users in order and returns the first one whose "username" matches exactly,
	 * or null when none does.
	 */
	private JsonObject user(String name) {
		for (com.google.gson.JsonElement one : backend.store.getAsJsonObject("drabetro").getAsJsonArray("users")) {
			if (one.getAsJsonObject().get("username").getAsString().equals(name)) return one.getAsJsonObject();
		}
		return null;
	}

	@Test
	public void signInRefusesAWrongPasswordAndKeepsTheUser() throws Exception {
		DrabeTroLoginActivity screen = signInScreen(0);
		type(screen, R.id.setting_login_name_et, "reader");
		type(screen, R.id.setting_login_password_et, "wrong");
		screen.findViewById(R.id.setting_login_btn).performClick();
		settle(() -> "Wrong user name or password".equals(ShadowToast.getTextOfLatestToast()));
		// A user id of 0 means no user was stored, so the refused password left the device signed
		// out.
		assertEquals(0, AppUtils.getUserInfo(app).getUserId());

		type(screen, R.id.setting_login_password_et, "secret1");
		screen.findViewById(R.id.setting_login_btn).performClick();
		// The screen finishing marks a successful sign-in; the stored user id 7 and its auth key
		// come from the server's answer.
		settle(screen::isFinishing);
		UserInfo user = AppUtils.getUserInfo(app);
		assertEquals(7, user.getUserId());
		assertEquals("key-7", user.getAuthKey());
		// The account token for the named service comes with the sign-in answer and is kept in the
		// user info.
		assertEquals("sina-token-7", UserInfo.getAccount(user, "SinaWeibo").getToken());
	}

	@Test
	public void registrationTakesAValidPasswordOnly() throws Exception {
		DrabeTroLoginActivity screen = signInScreen(1);
		type(screen, R.id.setting_register_name_et, "walker");
		type(screen, R.id.setting_register_email_et, "walker@mail.example");
		type(screen, R.id.setting_register_password_et, "abc");
		screen.findViewById(R.id.setting_register_btn).performClick();
		// Client checks run in order and with no wait: "abc" (3 characters) fails the length
		// check, then "abc 123" is long enough but contains a space and fails the legal-characters
		// check.
		assertEquals(app.getString(R.string.userPassWordNotLowsix), ShadowToast.getTextOfLatestToast());
		type(screen, R.id.setting_register_password_et, "abc 123");
		screen.findViewById(R.id.setting_register_btn).performClick();
		assertEquals(app.getString(R.string.userPassWordNotIllegal), ShadowToast.getTextOfLatestToast());

		type(screen, R.id.setting_register_password_et, "abc123");
		screen.findViewById(R.id.setting_register_btn).performClick();
		settle(screen::isFinishing);
		// The server keeps the password exactly as typed.
		assertEquals("abc123", user("walker").get("password").getAsString());
		assertEquals("walker", AppUtils.getUserInfo(app).getUserName());
	}

	@Test
	public void aLostPasswordIsResetForTheRightEmailOnly() throws Exception {
		DrabeTroLoginActivity screen = signInScreen(0);
		screen.findViewById(R.id.setting_login_lostPassTv).performClick();
		type(screen, R.id.setting_forget_name_et, "reader");
		type(screen, R.id.setting_forget_email_et, "other@mail.example");
		screen.findViewById(R.id.setting_forget_up_btn).performClick();
		settle(() -> "No user of this name and e-mail".equals(ShadowToast.getTextOfLatestToast()));
		// After a refused reset, the forgot-password form stays on screen.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.setting_forget_layout).getVisibility());

		type(screen, R.id.setting_forget_email_et, "reader@mail.example");
		screen.findViewById(R.id.setting_forget_up_btn).performClick();
		// A successful reset switches back to the sign-in form before its toast is checked.
		settle(() -> screen.findViewById(R.id.setting_login_layout).getVisibility() == View.VISIBLE);
		assertEquals("A new password was sent to reader@mail.example", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theUserCentreChangesProfilePictureAndPassword() throws Exception {
		signIn();
		DrabeTroUserCenter screen = Robolectric.buildActivity(DrabeTroUserCenter.class).setup().visible().get();
		EditText name = screen.findViewById(R.id.nick_name_edt);
		// The nickname "Reader" is loaded from the server before the fields are edited.
		settle(() -> name.getText().toString().equals("Reader"));

		name.setText("Reader Two");
		type(screen, R.id.age_edt, "031");
		((RadioGroup) screen.findViewById(R.id.gender_grp)).check(R.id.gender_female);
		screen.findViewById(R.id.user_save_btn).performClick();
		settle(() -> "Reader Two".equals(user("reader").get("name").getAsString()));
		// "031" was typed and "31" is stored, so the age travels as a number; the female choice is
		// stored as gender "2".
		assertEquals("31", user("reader").get("age").getAsString());
		assertEquals("2", user("reader").get("gender").getAsString());

		File photo = new File(app.getCacheDir(), "head.png");
		Files.copy(new File("stubs/server/files/roof.png").toPath(), photo.toPath());
		// Calls onActivityResult directly with request code 1 and a file Uri to the copied
		// picture, as a picker's answer would arrive.
		screen.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		settle(() -> !AppUtils.getUserInfo(app).getLocalHeadPath().isEmpty());
		assertEquals("http://127.0.0.1:8090/drabetro/avatar/7", AppUtils.getUserInfo(app).getHeadUrl());

		type(screen, R.id.old_pwd_edt, "secret1");
		type(screen, R.id.new_pwd_edt, "secret2");
		type(screen, R.id.confirm_pwd_edt, "secret3");
		screen.findViewById(R.id.pwd_save_btn).performClick();
		// A confirmation that differs from the new password is refused at once; correcting it lets
		// the next tap save "secret2" on the server.
		assertEquals(app.getString(R.string.not_same_password), ShadowToast.getTextOfLatestToast());
		type(screen, R.id.confirm_pwd_edt, "secret2");
		screen.findViewById(R.id.pwd_save_btn).performClick();
		settle(() -> "secret2".equals(user("reader").get("password").getAsString()));
	}

	@Test
	public void anExpiredSignInSignsOutAndAsksAgain() throws Exception {
		signIn();
		// The stored authKey is replaced by one other than the sign-in's, so the user centre must
		// sign out, finish and start the login screen.
		app.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("authKey", "old-key").commit();
		DrabeTroUserCenter screen = Robolectric.buildActivity(DrabeTroUserCenter.class).setup().get();
		settle(screen::isFinishing);
		assertEquals(0, AppUtils.getUserInfo(app).getUserId());
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(DrabeTroLoginActivity.class.getName(), next.getComponent().getClassName());
	}
}
