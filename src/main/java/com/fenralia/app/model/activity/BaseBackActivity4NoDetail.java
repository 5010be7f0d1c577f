package com.fenralia.app.model.activity;

/**
 * A screen under the title bar that shows no item's detail: the bar keeps the app's colour,
 * without the server's detail bar style.
 */
public abstract class BaseBackActivity4NoDetail extends BaseBackActivity {

    @Override
    protected boolean subClassgetNeedTopSecondBgSkin() {
        return false;
    }
}
