package com.fenralia.app.cloud.ijkplayersdk.video;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * The players' local broadcasts.
 */
public class MultiUtils {

    /** Every player that hears it closes. */
    public static final String CLOSE_PLAYER = "com.fenralia.app.CLOSE_PLAYER";

    /** The lists' multi-video player leaves full screen. */
    public static final String outFullbord = "com.fenralia.app.MULTI_OUT_FULL";
    /** The lists stop their players. */
    public static final String closeThe = "com.fenralia.app.MULTI_CLOSE";

    public static void sendClosePlayerBrode(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(CLOSE_PLAYER));
    }
}
