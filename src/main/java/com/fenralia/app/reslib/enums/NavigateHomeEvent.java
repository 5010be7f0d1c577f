package com.fenralia.app.reslib.enums;

/**
 * A home screen that can go back to its home tab.
 */
public interface NavigateHomeEvent {

    void chooseHomePage();
}
