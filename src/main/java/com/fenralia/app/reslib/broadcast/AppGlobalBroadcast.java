/*
 * Relays a broadcast to AppGlobalService, copying all of its extras onto the service's start
 * intent.
 */
package com.fenralia.app.reslib.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenralia.app.reslib.service.global.AppGlobalService;

/**
 * Hands the app's own "AppGlobalBroadcast" messages (pkg, code, url) to AppGlobalService.
 */
public class AppGlobalBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast whose pkg extra is missing or names another package is dropped, since equals
        // with null gives false.
        if (context.getPackageName().equals(intent.getStringExtra("pkg"))) {
            context.startService(new Intent(context, AppGlobalService.class).putExtras(intent));
        }
    }
}
