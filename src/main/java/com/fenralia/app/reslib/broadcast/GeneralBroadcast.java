/*
 * Wraps one callback in a receiver: register builds the receiver and registers it for ACTION, and
 * each matching broadcast then goes straight to the callback with its context and intent. The
 * filter matches the action only, so reading the type extra, such as TYPE_EXIT, is left to the
 * handler.
 */
package com.fenralia.app.reslib.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * The app's general broadcast (ACTION, with a "type" extra) handed to one handler; TYPE_EXIT
 * asks the home to close.
 */
public class GeneralBroadcast extends BroadcastReceiver {

    public static final String ACTION = "com.fenralia.app.GENERAL_BROADCAST";
    public static final String TYPE_EXIT = "exit";

    public interface BroadcastReciveHandle {
        void handleBroadcast(Context context, Intent intent);
    }

    private final BroadcastReciveHandle handle;

    public GeneralBroadcast(BroadcastReciveHandle handle) {
        this.handle = handle;
    }

    /**
     * The returned receiver is the instance to pass to unregisterReceiver on the same context.
     */
    public static GeneralBroadcast register(Context context, BroadcastReciveHandle handle) {
        GeneralBroadcast receiver = new GeneralBroadcast(handle);
        context.registerReceiver(receiver, new IntentFilter(ACTION));
        return receiver;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        handle.handleBroadcast(context, intent);
    }
}
