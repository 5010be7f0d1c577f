/*
 * Runs a fingerprint check through FingerprintManager and turns each of its callbacks into an
 * onResult call. One check can give several calls: help and failed ones while the sensor keeps
 * listening, then an error or a success. A device with no sensor or no enrolled finger answers at
 * once and points to the password.
 */
package com.fenralia.app.assembly.util;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

/**
 * The system fingerprint check that unlocks the app at start.
 */
public class SystemFingerUnLock {

    public interface FingerListener {
        /**
         * usePasswordInstead: the fingerprint can't be used now, the device password may be.
         */
        void onResult(boolean success, CharSequence message, boolean usePasswordInstead);
    }

    private final FingerprintManager manager;

    private SystemFingerUnLock(Context context) {
        manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
    }

    public static SystemFingerUnLock instance(Context context) {
        // The application context keeps the instance from holding an activity.
        return new SystemFingerUnLock(context.getApplicationContext());
    }

    public void authenticate(final FingerListener listener) {
        if (manager == null || !manager.isHardwareDetected() || !manager.hasEnrolledFingerprints()) {
            listener.onResult(false, "Fingerprint is not available", true);
            return;
        }
        // No crypto object is passed; with a null handler the callbacks come on the main thread.
        manager.authenticate(null, new CancellationSignal(), 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                // An error means the fingerprint can't be used now, so the password route is
                // offered.
                listener.onResult(false, errString, true);
            }

            @Override
            public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                // A hint such as a sensor that needs cleaning; the scan goes on, so no password
                // route.
                listener.onResult(false, helpString, false);
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                listener.onResult(true, "", false);
            }

            @Override
            public void onAuthenticationFailed() {
                // A finger that didn't match; another try is still possible.
                listener.onResult(false, "Not recognised, try again", false);
            }
        }, null);
    }
}
