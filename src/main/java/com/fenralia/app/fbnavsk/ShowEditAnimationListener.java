package com.fenralia.app.fbnavsk;

import android.view.animation.Animation;

import com.torvarex.project.shanshipin.bean.OnPauseBaoliaoViedeoList;

import org.greenrobot.eventbus.EventBus;

/**
 * Once the column editor has slid over the pages, their playing video lists pause.
 */
public class ShowEditAnimationListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        EventBus.getDefault().post(new OnPauseBaoliaoViedeoList());
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
