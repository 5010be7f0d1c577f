/*
 * Host-side fullscreen button: it asks the player controller's callback to switch to
 * PlayerMode.FULLSCREEN. The click is skipped while SPUtils.isVisibleNoWifiView is true for the
 * host's context.
 */
package app.videodetail.list;

import android.view.View;

import common.utils.SPUtils;

import app.player.video.superplayer.PlayerMode;
import app.player.video.superplayer.PlayerActivity;
import app.player.overlay.PlayerCallback;

public class HostFullscreenClickListener implements View.OnClickListener {

    public final VideoDetailHost owner;

    public HostFullscreenClickListener(VideoDetailHost host) {
        this.owner = host;
    }


    @Override
    public void onClick(View v) {
        if (SPUtils.isVisibleNoWifiView(owner.context)) {
            return;
        }
        // The host's player must be non-null. A null callback leaves the click without effect, and
        // a callback that is not a ControllerCallback throws ClassCastException.
        PlayerCallback listener = owner.player.playerController.callback;
        if (listener != null) {
            ((PlayerActivity.ControllerCallback) listener).onSwitchPlayMode(PlayerMode.FULLSCREEN);
        }
    }
}
