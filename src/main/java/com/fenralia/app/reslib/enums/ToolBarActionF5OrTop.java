package com.fenralia.app.reslib.enums;

/**
 * A page that the top bar can refresh (f5) or send back to its top (gun).
 */
public interface ToolBarActionF5OrTop {

    void f5();

    void gun();
}
