package com.ixnevex.cloud.ijkplayersdk;

import com.fenralia.app.cloud.ijkplayersdk.obj.MediaObj;

/**
 * The demo screen's list item.
 */
public class VideoObj extends MediaObj {
}
