package com.fenralia.app.newsmodule.utils;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Stops the app's audio.
 */
public class KillMusicUtils {

    /** Every audio player that hears it stops. */
    public static final String STOP_AUDIO = "com.fenralia.app.STOP_AUDIO";

    public static void stopAudioPlay(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(STOP_AUDIO));
    }
}
