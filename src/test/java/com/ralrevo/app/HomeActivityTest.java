/*
 * Drives the launcher activity, HomeActivity, on Robolectric against a Backend whose JSON store
 * the tests edit before launching. Each test checks which screen comes next, what the splash left
 * in MMKV, or what the Backend received. startServer gives each test a fresh Backend, clears the
 * static configuration in AppFactoryGlobalConfig and traps System.exit; stopServer undoes the trap
 * and the server. agreedSplash gets a new splash past its privacy dialog and permission request.
 * nextStarted then reads the screen it opened from the application's started intents.
 */
package com.ralrevo.app;

import static com.ralrevo.app.Waits.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.hardware.fingerprint.FingerprintManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.bumptech.glide.Glide;
import com.fenralia.app.appfactory.StartAdInfoActivity;
import com.fenralia.app.appfactory.activity.home.GuideActivity;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import backend.Backend;

/** The splash (the manifest's launcher) from its start to the guide or the home. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * The home screen's class name, compared as a string with what nextStarted returns.
     */
    private static final String HOME = "com.fenralia.app.nav2.AppHome21Style";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A test that stops the server itself sets this to null, so stopServer does not stop it a
     * second time.
     */
    private Backend backend;

    @Before
    public void startServer() throws Exception {
        // a fresh process: no configuration read yet
        ReflectionHelpers.setStaticField(AppFactoryGlobalConfig.class, "serverAppConfigInfo", null);
        // Drops Glide's singleton so no image cached by an earlier test is reused.
        Glide.tearDown();
        backend = new Backend();
        // From here on, a System.exit in the app throws AppExit on the thread running the looper,
        // which is the test's thread.
        AppExit.trap();
    }

    @After
    public void stopServer() {
        // Released before the server stops, so the trap is gone even if stop throws.
        AppExit.release();
        if (backend != null) backend.stop();
    }

    private JsonObject config() {
        // The live object the Backend answers with; a change made through it before a launch is
        // what that launch reads, as aSeenGuideGoesHomeUntilTheServerChangesItsImages relies on.
        return backend.store.getAsJsonObject("app").getAsJsonObject("config");
    }

    private static void waitFor(long millis) {
        // Moves the main looper's clock on by millis and runs every task due by then, so delayed
        // posts such as the ad countdown fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Launches the splash, agrees to the privacy dialog and grants what it asks for. */
    private HomeActivity agreedSplash() {
        HomeActivity splash = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.agree).performClick();
        // Runs the work the agree click posted, which is where the permission request gets made.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // A new int array is all zeros, and PERMISSION_GRANTED is 0, so every permission reads as
        // granted.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        return splash;
    }

    /** The next screen that the app opens (permission requests aside). */
    private String nextStarted() throws InterruptedException {
        // One slot, so the lambda can hand the class name out.
        String[] found = new String[1];
        until(() -> {
            // Each check drains the queue and drops implicit intents with no component; those are
            // consumed and not seen again.
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null) {
                    found[0] = next.getComponent().getClassName();
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private void skipTheAd(HomeActivity splash) throws InterruptedException {
        View skip = splash.findViewById(R.id.splash_adv_ship);
        // The skip button only turns visible once the ad shows, so it is waited for before the
        // click.
        until(() -> skip.getVisibility() == View.VISIBLE);
        skip.performClick();
    }

    @Test
    public void refusingThePrivacyDialogFinishesTheApp() {
        HomeActivity splash = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.disagree).performClick();
        assertTrue(splash.isFinishing());
        // Refusing must leave the agreement unstored, so the dialog comes back on the next start.
        assertFalse(MMKV.defaultMMKV().getBoolean("PRIVACY_POLICY_KEY", false));
    }

    @Test
    public void agreeingShowsTheServersAdCountdownThenTheGuide() throws Exception {
        HomeActivity splash = agreedSplash();
        assertTrue(MMKV.defaultMMKV().getBoolean("PRIVACY_POLICY_KEY", false));
        View skip = splash.findViewById(R.id.splash_adv_ship);
        until(() -> skip.getVisibility() == View.VISIBLE);
        assertNotNull(((android.widget.ImageView) splash.findViewById(R.id.adImageView)).getDrawable());
        // 3500 ms of looper time is enough here for the ad's countdown to run out on its own.
        waitFor(3500);
        assertEquals(GuideActivity.class.getName(), nextStarted());
        assertTrue(splash.isFinishing());
        // The served configuration is cached under CACHE_CONFIGURATION; guide1.png is in the
        // Backend's guide list.
        assertTrue(MMKV.defaultMMKV().getString("CACHE_CONFIGURATION", "").contains("guide1.png"));
    }

    @Test
    public void aSeenGuideGoesHomeUntilTheServerChangesItsImages() throws Exception {
        // These keys make the launch look like a later one: privacy agreed, permission asked,
        // guide seen, and cached guide images equal to the server's current list.
        MMKV.defaultMMKV().putBoolean("PRIVACY_POLICY_KEY", true);
        MMKV.defaultMMKV().putBoolean("FIRST_PERMISSION", true);
        MMKV.defaultMMKV().putBoolean("GUIDE_PAGE_TAG", true);
        MMKV.defaultMMKV().putString("CACHE_GUID_IMAGES", config().get("guide_img").toString());
        skipTheAd(Robolectric.buildActivity(HomeActivity.class).setup().get());
        assertEquals(HOME, nextStarted());

        JsonArray images = new JsonArray();
        images.add("http://127.0.0.1:8090/files/guide2.png");
        // With a served guide list that differs from the cached one, the guide shows again despite
        // GUIDE_PAGE_TAG.
        config().add("guide_img", images);
        skipTheAd(Robolectric.buildActivity(HomeActivity.class).setup().get());
        assertEquals(GuideActivity.class.getName(), nextStarted());
    }

    @Test
    public void theStartImagesOfTheServerShowOnTheNextStart() throws Exception {
        HomeActivity first = agreedSplash();
        until(() -> MMKV.defaultMMKV().getString("START_IMAGE_ARR", null) != null);
        first.finish();
        // With the ad gone and the request log cleared, a later request for start1.png can only
        // come from the start images stored by the first run.
        backend.store.getAsJsonObject("app").remove("start_ad");
        backend.requests.clear();
        ActivityController<HomeActivity> next = Robolectric.buildActivity(HomeActivity.class).setup();
        until(() -> backend.requests.contains("/files/start1.png"));
        // its slide show runs on a timer of its own, which would go on into the next test
        next.destroy();
    }

    @Test
    public void clickingTheAdOpensItsPageAndBackGoesOn() throws Exception {
        HomeActivity splash = agreedSplash();
        until(() -> splash.findViewById(R.id.splash_adv_ship).getVisibility() == View.VISIBLE);
        splash.findViewById(R.id.adImageView).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(splash).getNextStartedActivityForResult();
        // The ad page is started for a result with this request code.
        assertEquals(10086, opened.requestCode);
        assertEquals(StartAdInfoActivity.class.getName(), opened.intent.getComponent().getClassName());
        StartAdInfoActivity page = Robolectric.buildActivity(StartAdInfoActivity.class, opened.intent).setup().get();
        String url = backend.store.getAsJsonObject("app").getAsJsonObject("start_ad").get("url").getAsString();
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        // The click is reported to the Backend, which records it under ad_clicks by the ad's id.
        until(() -> backend.store.getAsJsonObject("app").getAsJsonObject("ad_clicks").has("ad1"));

        page.findViewById(R.id.back).performClick();
        assertTrue(page.isFinishing());
        // Handing back RESULT_CANCELED by hand plays what the system does after the page finishes;
        // the splash then goes on to the guide.
        shadowOf(splash).receiveResult(opened.intent, android.app.Activity.RESULT_CANCELED, null);
        assertEquals(GuideActivity.class.getName(), nextStarted());
        shadowOf(Looper.getMainLooper()).idle();
        // The ad page's own intent may still be queued; any other component here means a screen
        // was started twice.
        for (Intent rest; (rest = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (rest.getComponent() != null) {
                assertEquals("the next screen opens once", StartAdInfoActivity.class.getName(), rest.getComponent().getClassName());
            }
        }
    }

    @Test
    public void aForcedUpdateHoldsTheSplashAtTheUpdateDialog() throws Exception {
        // is_force together with a version the app takes as newer makes the update dialog one that
        // cannot be passed.
        config().addProperty("is_force", 1);
        config().addProperty("android_update_versio", "2.0");
        HomeActivity splash = agreedSplash();
        until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Five seconds of looper time pass with the dialog still up and the splash not finished,
        // so no timer moves the app on behind it.
        waitFor(5000);
        assertTrue(dialog.isShowing());
        assertFalse(splash.isFinishing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button starts an intent whose data is the served update_url.
        assertEquals(config().get("update_url").getAsString(), shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void anOptionalUpdateCanWaitAndTheAdFollows() throws Exception {
        // Without is_force the dialog's negative button lets the splash go on.
        config().addProperty("android_update_versio", "1.10");
        HomeActivity splash = agreedSplash();
        until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        until(() -> splash.findViewById(R.id.splash_adv_ship).getVisibility() == View.VISIBLE);
    }

    @Test
    public void withTheServerDownTheCachedThenThePackagedConfigurationIsUsed() throws Exception {
        backend.stop();
        // Nulled so stopServer does not stop it again.
        backend = null;
        HomeActivity splash = agreedSplash();
        assertEquals(HOME, nextStarted());
        assertTrue(splash.isFinishing());
        // With no server and no cache, the packaged configuration is used, and its guide list is
        // empty, so the splash goes home.
        assertEquals(0, AppFactoryGlobalConfig.getAppServerConfigInfo(app).getGuide_img().size());

        // A cached configuration with a guide image now takes precedence over the packaged one, so
        // the next start opens the guide and reads its footer.
        MMKV.defaultMMKV().putString("CACHE_CONFIGURATION",
                "{\"state\":true,\"data\":{\"guide_img\":[\"http://127.0.0.1:8090/files/guide1.png\"],\"footer\":\"City News Daily\"}}");
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertEquals(GuideActivity.class.getName(), nextStarted());
        assertEquals("City News Daily", AppFactoryGlobalConfig.getAppServerConfigInfo(app).getFooter());
    }

    @Test
    public void aRefusedPermissionEndsTheApp() {
        HomeActivity splash = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.agree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        // Only the first permission is denied; the rest stay 0, which is granted.
        results[0] = android.content.pm.PackageManager.PERMISSION_DENIED;
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        try {
            // The app's exit is posted, so it runs and throws AppExit while the looper idles
            // within this window.
            waitFor(600);
            fail("the app went on");
        } catch (AppExit exit) {
            assertEquals(0, exit.status);
        }
        // No configuration was cached before the app ended.
        assertNull(MMKV.defaultMMKV().getString("CACHE_CONFIGURATION", null));
    }

    @Test
    public void theGreySwitchTurnsTheSplashGrey() {
        // A cached configuration turns on is_grey before the splash starts; the check is the
        // hardware layer it then sets on its decor view.
        MMKV.defaultMMKV().putString("CACHE_CONFIGURATION", "{\"state\":true,\"data\":{\"is_grey\":1}}");
        HomeActivity splash = agreedSplash();
        assertEquals(View.LAYER_TYPE_HARDWARE, splash.getWindow().getDecorView().getLayerType());
    }

    @Test
    public void theSystemLockHoldsTheSplashUntilUnlocked() throws Exception {
        MMKV.defaultMMKV().putBoolean("PRIVACY_POLICY_KEY", true);
        MMKV.defaultMMKV().putBoolean("FIRST_PERMISSION", true);
        MMKV.defaultMMKV().putBoolean("USE_SYS_LOCK", true);
        MMKV.defaultMMKV().putBoolean("USER_FINGER", true);
        // The fingerprint shadow reports hardware and an enrolled finger, so the splash takes the
        // fingerprint path.
        ShadowFingerprintManager finger = Shadow.extract(app.getSystemService(FingerprintManager.class));
        finger.setIsHardwareDetected(true);
        finger.setHasEnrolledFingerprints(true);
        HomeActivity splash = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View lock = splash.findViewById(R.id.tips);
        assertNotNull(lock);
        until(() -> backend.requests.contains("/api/app/config"));
        // The configuration is fetched while the lock shows, but the start ad is not requested
        // until the lock is passed.
        assertFalse(backend.requests.contains("/api/ad/start"));
        finger.authenticationSucceeds();
        until(() -> backend.requests.contains("/api/ad/start"));
        // Success hides the lock's container.
        assertEquals(View.GONE, ((View) lock.getParent()).getVisibility());

        MMKV.defaultMMKV().putBoolean("USER_FINGER", false);
        MMKV.defaultMMKV().putBoolean("USE_PSW", true);
        // Password mode with a secure keyguard makes the splash ask the system to confirm the
        // credential.
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        HomeActivity locked = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowActivity.IntentForResult ask = shadowOf(locked).getNextStartedActivityForResult();
        // The splash starts the confirmation for a result with this request code.
        assertEquals(12, ask.requestCode);
        try {
            // Cancelling the confirmation ends the app with status 0, thrown here from the result
            // delivery itself.
            shadowOf(locked).receiveResult(ask.intent, android.app.Activity.RESULT_CANCELED, null);
            fail("the app went on without the password");
        } catch (AppExit exit) {
            assertEquals(0, exit.status);
        }
    }
}
