package com.example.circleandburst.receiver;

import android.content.Context;
import android.content.Intent;

/**
 * Stands in for the circle-and-burst plug-in's BroadCastManager (not served): sends the plug-in's
 * broadcasts within the app.
 */
public class BroadCastManager {

    private static final BroadCastManager INSTANCE = new BroadCastManager();

    public static BroadCastManager getInstance() {
        return INSTANCE;
    }

    public void sendBroadCast(Context context, Intent intent) {
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
