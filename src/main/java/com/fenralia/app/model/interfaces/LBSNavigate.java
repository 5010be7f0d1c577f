package com.fenralia.app.model.interfaces;

import android.view.View;

/**
 * A page of a location catalog: whether it shows the location chooser, and the view that takes
 * the touches while it does.
 */
public interface LBSNavigate {
    void setChooseLocationVisible(boolean chooseLocationVisible);

    boolean getChooseLocationVisible();

    View getInterceptView();
}
