package com.fenralia.app.model.activity;

import com.fenralia.app.model.utils.DefaultBgUtil;

/**
 * A screen under the title bar that shows no item's detail: the bar keeps the app's colour,
 * without the server's detail bar style.
 */
public abstract class BaseBackActivity4NoDetail extends BaseBackActivity {

    @Override
    protected boolean subClassgetNeedTopSecondBgSkin() {
        return false;
    }

    /** The app's main colour. */
    protected int getMainColor() {
        return DefaultBgUtil.getTintColor(this);
    }
}
