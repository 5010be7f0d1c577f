package com.fenralia.app.view;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * The app's refresh layout; whenHideNavHeight is how far a second-floor pull goes before the
 * home's bars hide.
 */
public class XSmartRefreshLayout extends SmartRefreshLayout {

    public int whenHideNavHeight;

    public XSmartRefreshLayout(Context context) {
        super(context);
    }

    public XSmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
