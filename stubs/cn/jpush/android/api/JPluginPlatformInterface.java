package cn.jpush.android.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** Stand-in for the push SDK's vendor-channel plugin: it connects nothing and lets the app run. */
public class JPluginPlatformInterface {
    public JPluginPlatformInterface(Context context) {
    }

    public void onStart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
