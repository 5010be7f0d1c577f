package com.fenralia.app.cloud.ijkplayersdk.video;

/**
 * The state of the lists' multi-video player: paused by the user's hand, or its page hidden.
 */
public class MultiVideoMannager {
    private static final MultiVideoMannager INSTANCE = new MultiVideoMannager();

    public boolean isHandPause;
    public boolean isHiden;

    public static MultiVideoMannager getInstace() {
        return INSTANCE;
    }
}
