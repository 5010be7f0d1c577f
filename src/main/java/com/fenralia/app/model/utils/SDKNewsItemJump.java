package com.fenralia.app.model.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;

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

    /**
     * An SDK item (type 18) opens the link of its parameters in the SDK's screens.
     */
    public static void jump(String sdkFlag, Context context, JSONObject model) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(model.optString("url")));
        intent.putExtra("sdkFlag", sdkFlag);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
