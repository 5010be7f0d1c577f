/*
 * Runs the account screens against the local test server with a user from its store signed in.
 * Each check covers both what the screens show and what the store holds afterwards. Before every
 * test a new Backend is started, DataInvokeUtil is pointed at it and the app configuration is
 * loaded from the store's app.config; the backend is stopped after. Screens are chained by taking
 * the Intent an activity started and building the next activity from it. The until helper polls
 * between actions because replies come back asynchronously.
 */
package com.fenralia.app.appfactory.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.activity.auth.AuthActivity;
import com.fenralia.app.appfactory.activity.auth.AuthChooseActivity;
import com.fenralia.app.appfactory.activity.invite.InviteActivity;
import com.fenralia.app.appfactory.activity.sign.JSCNUserProfileActivity;
import com.fenralia.app.appfactory.activity.sign.UserAgreementActivity;
import com.fenralia.app.appfactory.activity.sign.UserLogoutActivity;
import com.fenralia.app.appfactory.activity.sign.UserLogoutSureActivity;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelectorActivity;
import com.talberio.tools.EditorActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** The account screens of a user signed in on the backend: profile, cancelling, certification, invitation. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    /**
     * The Context that UserInfo reads and writes, so the app and the tests share one signed-in
     * state.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private Backend backend;

    @Before
    public void start() throws Exception {
        backend = new Backend();
        // The address is set before initLanmeLorApi runs, and the config is loaded last, so every
        // screen opened afterwards talks to this test's backend.
        DataInvokeUtil.ServerURL = "http://127.0.0.1:8090/";
        DataInvokeUtil.initLanmeLorApi();
        // The Gson config is turned into text and parsed again, because initServerConfig takes an
        // org.json JSONObject; null is passed as its second argument.
        AppFactoryGlobalConfig.initServerConfig(new JSONObject(backend.store.getAsJsonObject("app").get("config").toString()), null);
    }

    @After
    public void stop() {
        backend.stop();
    }

    /** The store's user, as the sign-in keeps it. */
    private JsonObject signIn(String userid) throws Exception {
        // Returns the store's own record, the same object that user() finds.
        JsonObject user = user(userid);
        UserInfo.saveUserInfo(new JSONObject(user.toString()), app);
        return user;
    }

    /**
     * Linear scan of account.users by userid. It returns null when nothing matches, which the
     * cancelling test uses to show the account was deleted.
     */
    private JsonObject user(String userid) {
        for (JsonElement one : backend.store.getAsJsonObject("account").getAsJsonArray("users")) {
            if (one.getAsJsonObject().get("userid").getAsString().equals(userid)) return one.getAsJsonObject();
        }
        return null;
    }

    /**
     * Polls for up to 200 rounds. Each round advances the main looper's clock 25 ms and sleeps 25
     * ms of real time so worker threads can answer, about 5 s in all, before failing with "timed
     * out".
     */
    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            if (done.getAsBoolean()) return;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
        }
        fail("timed out");
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen that the activity started last, started. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity takes the Intent off the shadow's queue, so each call reads the
        // next start. The class check fails at once if the screen opened something else.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return open(type, started);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theProfileSavesAnIntroAndRefusesABlockedNickname() throws Exception {
        signIn("u1");
        JSCNUserProfileActivity profile = open(JSCNUserProfileActivity.class, null);
        assertEquals("Lin", text(profile, R.id.nickName));
        ((EditText) profile.findViewById(R.id.sign)).setText("Harbour reporter");
        // simpleTitleRight saves the profile; the intro must then reach both the locally kept user
        // and the store's record.
        profile.findViewById(R.id.simpleTitleRight).performClick();
        until(() -> "Harbour reporter".equals(UserInfo.getUserInfo(app).getIntro()));
        assertEquals("Harbour reporter", user("u1").get("intro").getAsString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((TextView) profile.findViewById(R.id.nickName)).setText("Lin Official");
        // The second save sends a nickname holding a blocked word.
        profile.findViewById(R.id.simpleTitleRight).performClick();
        // The screen shows the sensitive-word tip and a toast, and the store keeps "Lin".
        until(() -> profile.findViewById(R.id.tv_tip_sensitive_word).getVisibility() == View.VISIBLE);
        assertEquals("The nickname holds a blocked word", ShadowToast.getTextOfLatestToast());
        assertEquals("Lin", user("u1").get("nickname").getAsString());
    }

    @Test
    public void aPickedAvatarIsUploadedAndKept() throws Exception {
        signIn("u1");
        // A PNG from the stub server files is copied into the cache directory, giving the picker a
        // real file to return.
        File picture = new File(app.getCacheDir(), "head.png");
        Files.write(picture.toPath(), Files.readAllBytes(new File("stubs/server/files/start1.png").toPath()));
        JSCNUserProfileActivity profile = open(JSCNUserProfileActivity.class, null);
        profile.findViewById(R.id.avatarLayout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.photoAlbum).performClick();
        // The avatar is picked for a result. The gallery is built from that request, given the
        // path and confirmed, and its result code and Intent are handed back to the profile by
        // hand.
        Intent asked = shadowOf(profile).getNextStartedActivityForResult().intent;
        PictureSelectorActivity gallery = open(PictureSelectorActivity.class, asked);
        ((EditText) gallery.findViewById(R.id.picturePath)).setText(picture.getPath());
        gallery.findViewById(R.id.pictureOk).performClick();
        shadowOf(profile).receiveResult(asked, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        profile.findViewById(R.id.simpleTitleRight).performClick();
        // The upload is done once the kept avatar URL contains "/avatars/u1-", and the store must
        // hold that same URL.
        until(() -> UserInfo.getUserInfo(app).getAvatar().contains("/avatars/u1-"));
        assertEquals(UserInfo.getUserInfo(app).getAvatar(), user("u1").get("avatar").getAsString());
    }

    @Test
    public void theLogoutNotesLeadToCancellingTheAccountWithTheCaptcha() throws Exception {
        signIn("u1");
        // Type 2 shows the logout notes with an agree checkbox, which must turn visible after
        // loading.
        UserAgreementActivity notes = open(UserAgreementActivity.class, new Intent().putExtra("type", 2));
        until(() -> notes.findViewById(R.id.check_agree) != null && notes.findViewById(R.id.check_agree).getVisibility() == View.VISIBLE);
        notes.findViewById(R.id.check_agree).performClick();
        // Ticking the checkbox makes the cancel-account link clickable.
        assertTrue(notes.findViewById(R.id.tv_logout_account).isClickable());
        notes.findViewById(R.id.tv_logout_account).performClick();
        UserLogoutActivity logout = next(notes, UserLogoutActivity.class);
        assertEquals("验证码将发送至：13800000001", text(logout, R.id.tv_tip_phone));
        logout.findViewById(R.id.tv_get_verification_code).performClick();
        until(() -> "发送验证码成功".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) logout.findViewById(R.id.ed_code)).setText("1357");
        // The test treats 1357 as a wrong code, so the confirm screen toasts the failure and the
        // user stays signed in.
        logout.findViewById(R.id.tv_submit).performClick();
        UserLogoutSureActivity wrong = next(logout, UserLogoutSureActivity.class);
        wrong.findViewById(R.id.tv_submit).performClick();
        until(() -> "注销失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(UserInfo.isLogin(app));

        // The confirm screen is built directly with the "verify" extra; with 2468 it finishes, the
        // user is signed out and u1 is gone from the store.
        UserLogoutSureActivity sure = open(UserLogoutSureActivity.class, new Intent().putExtra("verify", "2468"));
        sure.findViewById(R.id.tv_submit).performClick();
        until(sure::isFinishing);
        assertFalse(UserInfo.isLogin(app));
        assertNull(user("u1"));
    }

    @Test
    public void theStatementAndThePrivacyPolicyShowTheServersText() throws Exception {
        // Types 0 and 1 put the server's statement and privacy text into the WebView through
        // loadDataWithBaseURL, and for both the agree checkbox stays GONE.
        for (int type = 0; type < 2; type++) {
            UserAgreementActivity page = open(UserAgreementActivity.class, new Intent().putExtra("type", type));
            View web = page.findViewById(R.id.wb_user_agreement_content);
            String expected = type == 0 ? "views of their authors" : "keeps your phone number";
            until(() -> shadowOf((android.webkit.WebView) web).getLastLoadDataWithBaseURL() != null
                    && shadowOf((android.webkit.WebView) web).getLastLoadDataWithBaseURL().data.contains(expected));
            assertEquals(View.GONE, page.findViewById(R.id.check_agree).getVisibility());
        }
    }

    @Test
    public void theCertificationShowsTheServersKindsAndAnApplicationGoesToReview() throws Exception {
        signIn("u1");
        ActivityController<AuthChooseActivity> screen = Robolectric.buildActivity(AuthChooseActivity.class).setup();
        AuthChooseActivity choose = screen.get();
        // Both personal layouts turn visible only after the server's certification kinds arrive.
        until(() -> choose.findViewById(R.id.layout_personal).getVisibility() == View.VISIBLE
                && choose.findViewById(R.id.layout_personal_2).getVisibility() == View.VISIBLE);
        // The organisation path lists 2 kinds with "Public office" second. That screen is finished
        // before the personal path is tried from the same chooser.
        choose.findViewById(R.id.text_auth_org).performClick();
        AuthActivity org = next(choose, AuthActivity.class);
        assertEquals(2, ((ViewGroup) org.findViewById(R.id.authTypes)).getChildCount());
        assertEquals("Public office", ((TextView) ((ViewGroup) org.findViewById(R.id.authTypes)).getChildAt(1)).getText().toString());
        org.finish();
        choose.findViewById(R.id.text_auth_person).performClick();
        AuthActivity person = next(choose, AuthActivity.class);
        ((EditText) person.findViewById(R.id.authName)).setText("Lin Wei");
        // Submitting a name sets the store's status to 2. After the chooser is paused and resumed,
        // its personal label must change to the under-review text.
        person.findViewById(R.id.authSubmit).performClick();
        until(person::isFinishing);
        assertEquals(2, user("u1").get("status").getAsInt());
        screen.pause().resume();
        until(() -> "审核中".equals(text(choose, R.id.text_auth_person)));
    }

    @Test
    public void anAuthorToBeIsCertifiedAndChoosesWhatToWrite() throws Exception {
        signIn("u1");
        AuthChooseActivity choose = open(AuthChooseActivity.class, null);
        until(() -> choose.findViewById(R.id.layout_personal).getVisibility() == View.VISIBLE);
        choose.findViewById(R.id.text_create).performClick();
        // a tap on the sheet's text is no confirmation
        ShadowDialog.getLatestDialog().findViewById(R.id.certificationSheet).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Only tv_sure confirms. The store's spider_user_type then becomes "4" and a sheet with
        // writeChoices opens, whose first choice starts EditorActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        until(() -> "4".equals(user("u1").get("spider_user_type").getAsString()) && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.writeChoices) != null);
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.writeChoices)).getChildAt(0).performClick();
        next(choose, EditorActivity.class);
    }

    @Test
    public void theInvitationTakesAnotherUsersCodeAndRefusesAWrongOne() throws Exception {
        signIn("u1");
        // A wrong code gets the "Wrong invitation code" toast and leaves the input layout visible;
        // a fresh screen is opened for the right code.
        InviteActivity wrong = open(InviteActivity.class, null);
        ((EditText) wrong.findViewById(R.id.inviteCode)).setText("NOPE99");
        wrong.findViewById(R.id.submit).performClick();
        until(() -> "Wrong invitation code".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, wrong.findViewById(R.id.inputLayout).getVisibility());

        InviteActivity invite = open(InviteActivity.class, null);
        ((EditText) invite.findViewById(R.id.inviteCode)).setText("MEI002");
        // MEI002 is accepted: the screen shows it in codeInfoLayout, the kept user data comes to
        // contain it, and a newly opened screen shows codeInfoLayout at once.
        invite.findViewById(R.id.submit).performClick();
        until(() -> invite.findViewById(R.id.codeInfoLayout).getVisibility() == View.VISIBLE);
        assertEquals("已输入邀请码： MEI002", text(invite, R.id.codeTextView));
        until(() -> UserInfo.getUserInfo(app).getOriginData().contains("MEI002"));
        assertEquals(View.VISIBLE, open(InviteActivity.class, null).findViewById(R.id.codeInfoLayout).getVisibility());
    }
}
