package com.ixnevex.cloud.ijkplayersdk;

import com.fenralia.app.cloud.ijkplayersdk.obj.MediaVideoItem;

/**
 * The demo screen's video quality.
 */
public class VideoM extends MediaVideoItem {
}
