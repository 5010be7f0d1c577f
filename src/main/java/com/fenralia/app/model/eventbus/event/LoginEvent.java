package com.fenralia.app.model.eventbus.event;

/**
 * The signed-in user changed (signed in or out).
 */
public class LoginEvent {
}
