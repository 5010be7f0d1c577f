package com.fenralia.app.cloud.ijkplayersdk.obj;

/**
 * A programme of the player's guide: its name and start time.
 */
public class MediaProgramItem {
    public String name;
    public String time;
}
