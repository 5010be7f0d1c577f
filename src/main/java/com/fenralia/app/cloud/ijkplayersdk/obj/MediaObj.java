package com.fenralia.app.cloud.ijkplayersdk.obj;

import java.util.List;

/**
 * One item of the player's list: the qualities of its video, the first played.
 */
public class MediaObj {
    public List<MediaVideoItem> list;
}
