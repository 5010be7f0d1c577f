package com.fenralia.app.cloud.ijkplayersdk.video.inter;

/**
 * Whether playing a video needs a signed-in user.
 */
public interface PlayLoginCondition {

    boolean needLogin();
}
