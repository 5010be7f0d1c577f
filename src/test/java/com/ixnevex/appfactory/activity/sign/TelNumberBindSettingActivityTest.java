/*
 * Opens TelNumberBindSettingActivity for user u1, with the token and the sms platform in its
 * extras, and submits a nickname and password twice against the local backend. A three-letter
 * nickname shows the nickname error and sends no bind request. A seven-character nickname hides
 * the error, saves the nickname and password on the server, updates the stored UserInfo and moves
 * on to XSubscribeMoreActivity.
 */
package com.ixnevex.appfactory.activity.sign;

import static com.ralrevo.app.Waits.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;
import com.ixnevex.appfactory.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** A signed-in user sets a nickname and password: too short refused, a valid one saved. */
@RunWith(RobolectricTestRunner.class)
public class TelNumberBindSettingActivityTest {
    private Backend backend;

    @Before
    public void start() throws Exception {
        backend = new Backend();
        DataInvokeUtil.ServerURL = "http://127.0.0.1:8090/";
        DataInvokeUtil.initLanmeLorApi();
        AppFactoryGlobalConfig.initServerConfig(new JSONObject(backend.store.getAsJsonObject("app").get("config").toString()), null);
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void aTooShortNicknameIsRefusedAndAValidOneSavedOnTheServer() throws Exception {
        // u1 is saved as the signed-in user with the same token that the intent passes.
        UserInfo.saveUserInfo(new JSONObject().put("userid", "u1").put("token", "token-u1"), RuntimeEnvironment.getApplication());
        Activity bind = Robolectric.buildActivity(TelNumberBindSettingActivity.class, new Intent()
                .putExtra("userid", "u1").putExtra("token", "token-u1").putExtra("platform", "sms")).setup().get();
        EditText name = bind.findViewById(R.id.bindNickName);
        ((EditText) bind.findViewById(R.id.bindPassWord)).setText("secret1");
        name.setText("Lin");
        bind.findViewById(R.id.submitbtn).performClick();
        // The error becomes visible during the click itself, before any looper work runs.
        assertEquals(View.VISIBLE, bind.findViewById(R.id.nikName_error).getVisibility());
        // Idling the main looper runs any posted work, so a queued bind request would show up in
        // the check below.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(backend.requests.contains("/api/user/bind"));

        name.setText("Lin Wei");
        bind.findViewById(R.id.submitbtn).performClick();
        // After a valid name the error is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, bind.findViewById(R.id.nikName_error).getVisibility());
        // The stored user is read only after the screen finishes, which follows the bind's reply.
        until(bind::isFinishing);
        // The first entry of account.users holds the nickname and password that the bind sent.
        JSONObject stored = new JSONObject(backend.store.getAsJsonObject("account").getAsJsonArray("users").get(0).toString());
        assertEquals("Lin Wei", stored.getString("nickname"));
        assertEquals("secret1", stored.getString("password"));
        assertEquals("Lin Wei", UserInfo.getUserInfo(bind).getNickname());
        // The locally stored user takes the new nickname and the platform from the sms extra.
        assertEquals("sms", UserInfo.getUserInfo(bind).getPlatform());
        assertTrue(shadowOf(bind).getNextStartedActivity().getComponent().getClassName().endsWith("XSubscribeMoreActivity"));
    }
}
