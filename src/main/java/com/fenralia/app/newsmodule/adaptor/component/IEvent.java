package com.fenralia.app.newsmodule.adaptor.component;

/**
 * A component that listens to something (the event bus, a request) until it is destroyed.
 */
public interface IEvent {
    void destroy();
}
