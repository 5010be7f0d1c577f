/*
 * Sets the status bar tint of the FragmentActivityCustomSystemBar passed in. An intent whose
 * action equals the activity's CHANGER_BAR_COLOR applies the activity's getStatusBarColor, and any
 * other non-null action makes the bar transparent. An intent with a null action is ignored.
 */
package com.ixnevex.model.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;

class StatusBarColorReceiver extends BroadcastReceiver {
    final FragmentActivityCustomSystemBar activity;
StatusBarColorReceiver(FragmentActivityCustomSystemBar activity){
this.activity = activity;
}
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.i("test", "change color action:"+action);
        if (action != null) {
            if (action.equals(activity.CHANGER_BAR_COLOR)) {
                activity.tintManager.setStatusBarTintColor(activity.getStatusBarColor());
            } else {
                activity.tintManager.setStatusBarTintColor(Color.TRANSPARENT);
            }
        }
    }
}
