package com.fenralia.app.reslib.view;

import android.content.Context;

import com.fenralia.app.reslib.R;

/**
 * The waiting dialog of a follow request.
 */
public class AttentionSimpleDialog extends SimpleDialog {

    public AttentionSimpleDialog(Context context) {
        super(context);
        updateText(R.string.spider_waiting);
    }
}
