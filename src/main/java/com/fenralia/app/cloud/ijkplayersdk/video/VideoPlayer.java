package com.fenralia.app.cloud.ijkplayersdk.video;

import com.fenralia.app.cloud.ijkplayersdk.video.inter.PlayLoginCondition;

/**
 * The app's video player.
 */
public class VideoPlayer {

    /** Asked before a video plays; set by the home. */
    public static PlayLoginCondition playLoginCondition;
}
