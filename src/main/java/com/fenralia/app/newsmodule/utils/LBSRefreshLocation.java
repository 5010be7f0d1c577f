package com.fenralia.app.newsmodule.utils;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.fenralia.app.model.interfaces.ILocation;
import com.fenralia.app.model.interfaces.PermissionUtil;
import com.fenralia.app.newsmodule.fragment.BaseNewsListFragment;

/**
 * A location list's refresh: the place is located again (AppFactoryGlobalConfig keeps it), then
 * the list loads, whether the fix came or not.
 */
public class LBSRefreshLocation implements ILocation {

    private final BaseNewsListFragment fragment;

    public LBSRefreshLocation(BaseNewsListFragment fragment) {
        this.fragment = fragment;
    }

    public void start(Context context) {
        PermissionUtil.INSTANCE.getLocation(context, this);
    }

    @Override
    public void onLocation(BDLocation location) {
        fragment.doRefresh();
    }

    @Override
    public void onFail() {
        fragment.doRefresh();
    }
}
