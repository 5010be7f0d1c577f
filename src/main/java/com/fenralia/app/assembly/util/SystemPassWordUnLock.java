package com.fenralia.app.assembly.util;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;

/**
 * The device password check that unlocks the app at start; its answer comes back to the
 * activity's onActivityResult with request code 12.
 */
public class SystemPassWordUnLock {

    private final KeyguardManager keyguardManager;

    public SystemPassWordUnLock(Context context) {
        keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
    }

    public void showAuthenticationScreen(Activity activity) {
        Intent intent = keyguardManager.createConfirmDeviceCredentialIntent(null, null);
        if (intent != null) {
            activity.startActivityForResult(intent, 12);
        }
    }
}
