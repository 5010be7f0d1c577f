/*
 * Shows UserPrivacyDialog over the given activity, with the listener for agree and disagree.
 */
package com.fenralia.app.appfactory.dialog;

import android.app.Activity;

public class DialogUtils {

    public static void showUserAgreeAndPrivacyDialog(Activity activity, UserPrivacyDialog.ClickListener listener) {
        new UserPrivacyDialog(activity, listener).show();
    }
}
