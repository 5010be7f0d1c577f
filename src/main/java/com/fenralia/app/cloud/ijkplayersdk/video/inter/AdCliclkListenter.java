package com.fenralia.app.cloud.ijkplayersdk.video.inter;

import com.fenralia.app.cloud.ijkplayersdk.obj.AdItem;

/**
 * A tap on the player's ad: its address, whether it is a video, the ad.
 */
public interface AdCliclkListenter {

    void OnAdCliclkListenter(String object, boolean isvideo, AdItem item);
}
