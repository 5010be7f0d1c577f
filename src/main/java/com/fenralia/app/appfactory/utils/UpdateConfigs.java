/*
 * Compares the installed version name with a version offered by the server and shows update
 * dialogs. Both dialogs send the user to the given URL through an ACTION_VIEW intent.
 */
package com.fenralia.app.appfactory.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.fenralia.app.appfactory.R;

/**
 * The app's version against the one the server offers.
 */
public class UpdateConfigs {

    private final String currentVersion;

    public UpdateConfigs(Context context) {
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = null;
        }
        // If the package info is missing or has no version name, the current version counts as
        // "0", so any offered version with a non-zero part counts as newer.
        currentVersion = version == null ? "0" : version;
    }

    /**
     * True when the offered version is newer, part by part: 1.10 is newer than 1.9.
     */
    public boolean isNeedUpdate(String serverVersion) {
        if (serverVersion == null || serverVersion.trim().isEmpty()) {
            return false;
        }
        // Parts are split on dots. A missing part counts as 0, so "2.0" against "2" is equal and
        // gives false.
        String[] offered = serverVersion.trim().split("\\.");
        String[] current = currentVersion.split("\\.");
        for (int i = 0; i < Math.max(offered.length, current.length); i++) {
            int a = i < offered.length ? number(offered[i]) : 0;
            int b = i < current.length ? number(current[i]) : 0;
            // The first differing part decides. "1.10" against "1.9" compares 1 with 1, then 10
            // with 9, and returns true.
            if (a != b) {
                return a > b;
            }
        }
        return false;
    }

    private static int number(String part) {
        try {
            // Non-digits are dropped first, so "3-beta" reads as 3. A part with no digits, or one
            // too large for an int, reads as 0.
            return Integer.parseInt(part.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * A dialog that can't be left: the only way on is the update.
     */
    public void forceUpdate(Activity activity, String url, String message, String version) {
        // setCancelable(false) stops the back key and outside taps from closing the dialog.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.update_title, version))
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.update_now, null)
                .show();
        // The click listener is replaced after show(), because getButton returns null before the
        // dialog is shown. The replacement skips the dialog's own dismiss-on-click, so the dialog
        // stays open after the tap.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> download(activity, url));
    }

    /**
     * Update or later; later goes on with the app.
     */
    public void updateInfo(Activity activity, Runnable later, String url, String message, String version) {
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.update_title, version))
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.update_now, (d, which) -> {
                    // After the download page opens, later still runs, so the app goes on in
                    // either case.
                    download(activity, url);
                    later.run();
                })
                .setNegativeButton(R.string.update_later, (d, which) -> later.run())
                .show();
    }

    private static void download(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
