package com.fenralia.app.cloud.ijkplayersdk.obj;

/**
 * One quality of a video: its address and the quality's name.
 */
public class MediaVideoItem {
    public String address;
    public String Quality;
}
