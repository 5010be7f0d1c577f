/*
 * Plays one sound at a time. Each qualifying start command releases the previous MediaProxy and
 * builds a new one whose callback starts it, and onDestroy releases whatever player is left.
 */
package com.fenralia.app.reslib.service.global;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.fenralia.app.assembly.widget.media.MediaProxy;

/**
 * The app's background service, started by the splash: it plays the ad sound that
 * AppGlobalBroadcast hands it (code 3, url).
 */
public class AppGlobalService extends Service {

    private MediaProxy player;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only code 3 with a url acts; any other command returns without touching the current
        // player.
        if (intent != null && intent.getIntExtra("code", 0) == 3 && intent.getStringExtra("url") != null) {
            if (player != null) {
                player.release();
            }
            // The callback reads the player field when it runs, so it starts whichever proxy is
            // current at that moment.
            player = new MediaProxy(intent.getStringExtra("url"), () -> player.start());
        }
        // If the process is killed, the system does not recreate the service to redeliver a start.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
