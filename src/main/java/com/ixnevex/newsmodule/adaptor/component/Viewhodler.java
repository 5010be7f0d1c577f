/*
 * Holds the image view and bottom divider view for one list row.
 */
package com.ixnevex.newsmodule.adaptor.component;

import android.view.View;

import com.ixnevex.assembly.views.NetImageViewX;

class Viewhodler {
    /**要分享图片的图片*/
    NetImageViewX ass_image;
    View bottom_line;
}
