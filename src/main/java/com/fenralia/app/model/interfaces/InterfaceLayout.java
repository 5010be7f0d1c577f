package com.fenralia.app.model.interfaces;

/**
 * A screen or page built on its layout.
 */
public interface InterfaceLayout {
    int getLayoutResID();
}
