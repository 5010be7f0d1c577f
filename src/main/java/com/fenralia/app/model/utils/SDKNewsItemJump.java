package com.fenralia.app.model.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Links that belong to the partner SDK ("mofun:" links) are opened by that SDK's screens.
 */
public class SDKNewsItemJump {

    public static boolean isMoreFunSDK(String url) {
        return url != null && url.startsWith("mofun:");
    }

    public static void jumpMoFunSDK(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
