/*
 * Drives the SMS sign-in screen the way a login-gated action reaches it. LoginUtils.invokeLogin is
 * called from a bare activity, the intent it starts builds LoginBySMSActivity, and a phone number
 * is typed before submit is clicked. Each test creates a new Backend and registers itself on the
 * default EventBus, so LoginEvents posted during sign-in collect in events; both are undone
 * afterwards. A known number must leave a stored user, one event and a login broadcast, while an
 * unknown number must only raise a toast.
 */
package com.fenralia.app.appfactory.activity.sign;

import static com.ralrevo.app.Waits.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.model.eventbus.event.LoginEvent;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.broad.LoginBroadcast;
import com.fenralia.app.user.model.UserInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/** The sign-in stand-in, opened as a guest's login-gated tap opens it. */
@RunWith(RobolectricTestRunner.class)
public class LoginBySMSActivityTest {
    private Backend backend;
    /**
     * Filled by onLogin. Each test gets a new instance, so a size of 1 means exactly one
     * LoginEvent was posted during that test.
     */
    private final List<LoginEvent> events = new ArrayList<>();

    /**
     * EventBus calls this for each LoginEvent posted while this instance is registered, which is
     * from start until stop.
     */
    @Subscribe
    public void onLogin(LoginEvent event) {
        events.add(event);
    }

    @Before
    public void start() throws Exception {
        backend = new Backend();
        // The server URL is set before initLanmeLorApi is called, so that call runs with this
        // address already in place.
        DataInvokeUtil.ServerURL = "http://127.0.0.1:8090/";
        DataInvokeUtil.initLanmeLorApi();
        // Registering in @Before and unregistering in @After stops an instance from a finished
        // test from still collecting events.
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
        backend.stop();
    }

    private static LoginBySMSActivity signIn(String phone) {
        // A plain Activity is the screen the login request comes from; its shadow records the
        // activity it starts.
        Activity list = Robolectric.setupActivity(Activity.class);
        LoginUtils.invokeLogin(list);
        // The intent is the one invokeLogin started, not one built here, so the test also covers
        // how the login screen is requested.
        Intent asked = shadowOf(list).getNextStartedActivity();
        LoginBySMSActivity login = Robolectric.buildActivity(LoginBySMSActivity.class, asked).setup().get();
        ((EditText) login.findViewById(R.id.login_phone)).setText(phone);
        // Submit is clicked straight after the number is set; each caller checks the outcome
        // itself.
        login.findViewById(R.id.login_submit).performClick();
        return login;
    }

    @Test
    public void aUserOfTheStoreIsSignedInAndTheAppIsTold() throws Exception {
        LoginBySMSActivity login = signIn("13800000001");
        // The check is handed to until: for a known number, finishing the screen marks a completed
        // sign-in.
        until(login::isFinishing);
        UserInfo user = UserInfo.getUserInfo(login);
        assertTrue(user.isLogin());
        assertEquals("u1", user.getUserid());
        assertEquals("Lin", user.getNickname());
        assertEquals("token-u1", user.getToken());
        assertEquals(1, events.size());
        // Only the last broadcast is read, so broadcasts sent earlier in the run do not affect the
        // check.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(LoginBroadcast.ACTION, sent.get(sent.size() - 1).getAction());
        assertTrue(sent.get(sent.size() - 1).getBooleanExtra("isLogin", false));
    }

    @Test
    public void anUnknownNumberIsRefused() throws Exception {
        LoginBySMSActivity login = signIn("13900000000");
        // Waits for a toast, not for the screen to finish, because a refused number must leave the
        // screen open.
        until(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("This number is not registered", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(UserInfo.isLogin(login));
        assertTrue(events.isEmpty());
    }
}
