package com.fenralia.app.model.interfaces;

/** Told when the permissions that a tap asked for are granted. */
public interface IPermissionsAgree {
    void onAgree();
}
