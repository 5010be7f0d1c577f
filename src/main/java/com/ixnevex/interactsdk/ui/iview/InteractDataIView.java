package com.ixnevex.interactsdk.ui.iview;

import com.ixnevex.interactsdk.model.AmbushDetail;

/**
 * The screen that InteractDataPresenter reports a surprise task to.
 */
public interface InteractDataIView {

    void showInteractData(AmbushDetail ambushDetail);

    /** No task to show (none, or it could not be had). */
    void noInteract();
}
