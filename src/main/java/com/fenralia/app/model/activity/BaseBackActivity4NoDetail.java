package com.fenralia.app.model.activity;

import android.os.Bundle;
import android.view.View;

import com.fenralia.app.model.utils.DefaultBgUtil;

/**
 * A screen that is no detail screen: it draws its own title row, so the back bar is hidden and
 * no server bar style applies.
 */
public abstract class BaseBackActivity4NoDetail extends BaseBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTop_backContainer.setVisibility(View.GONE);
    }

    @Override
    protected boolean needLoadTopSecondBgSkin() {
        return false;
    }

    /** The app's main colour. */
    protected int getMainColor() {
        return DefaultBgUtil.getTintColor(this);
    }
}
