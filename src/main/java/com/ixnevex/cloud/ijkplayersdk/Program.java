package com.ixnevex.cloud.ijkplayersdk;

import com.fenralia.app.cloud.ijkplayersdk.obj.MediaProgramItem;

/**
 * The demo screen's programme.
 */
public class Program extends MediaProgramItem {
}
