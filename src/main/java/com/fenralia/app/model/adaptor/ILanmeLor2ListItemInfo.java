package com.fenralia.app.model.adaptor;

/**
 * An author of the circle as a list's row shows it: the account that a follow goes to, and the
 * name shown.
 */
public interface ILanmeLor2ListItemInfo {
    String getSpiderId();

    String getUserNickName();
}
