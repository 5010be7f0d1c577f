package com.outsource.factory;

/**
 * A page that a partner module may show in its own screens.
 */
public interface IOutsourceFactory {
}
