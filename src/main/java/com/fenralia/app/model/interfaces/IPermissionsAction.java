package com.fenralia.app.model.interfaces;

/**
 * A screen that asks for permissions before it goes on: PermissionUtil asks for these, then calls
 * afterCreateView and initView when all are granted, or someOnePermissionDenied.
 */
public interface IPermissionsAction {
    String[] getMustPermissions();

    String[] getNormalPermissions();

    void someOnePermissionDenied();

    void afterCreateView();

    void initView();
}
