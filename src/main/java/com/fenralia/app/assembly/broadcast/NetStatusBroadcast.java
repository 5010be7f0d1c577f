/*
 * Turns connectivity broadcasts into a yes-or-no network state for one handler. register builds
 * and registers the receiver in one step and returns it, so the caller holds what it must later
 * unregister. Each broadcast then makes onReceive ask the system for the active network and pass
 * the answer on.
 */
package com.fenralia.app.assembly.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells its handler when the device's network comes or goes.
 */
public class NetStatusBroadcast extends BroadcastReceiver {

    public interface NetStatusHandle {
        void netStatusChange(boolean connected);
    }

    private final NetStatusHandle handle;

    public NetStatusBroadcast(NetStatusHandle handle) {
        this.handle = handle;
    }

    @SuppressWarnings("deprecation")
    public static NetStatusBroadcast register(Context context, NetStatusHandle handle) {
        NetStatusBroadcast receiver = new NetStatusBroadcast(handle);
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        return receiver;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both count as disconnected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        handle.netStatusChange(info != null && info.isConnected());
    }
}
