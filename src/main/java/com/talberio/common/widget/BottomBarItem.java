package com.talberio.common.widget;

import android.content.Context;
import android.widget.TextView;

/**
 * One item of the BottomBar: its label with its icon; type 4 stands out above the bar and is
 * left out of the bar's background height.
 */
public class BottomBarItem extends TextView {

    public int type;

    public BottomBarItem(Context context) {
        super(context);
    }
}
