package com.fenralia.app.cloud.ijkplayersdk.obj;

/**
 * An ad of the player: a video or a picture at url, shown for countDown seconds.
 */
public class AdItem {
    public int countDown;
    public boolean isVideo;
    public String url;
}
