package com.ixnevex.cloud.ijkplayersdk;

import com.fenralia.app.cloud.ijkplayersdk.obj.AdItem;

/**
 * The demo screen's ad.
 */
public class Ad extends AdItem {
}
