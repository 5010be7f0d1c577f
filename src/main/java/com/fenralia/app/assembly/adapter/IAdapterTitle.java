package com.fenralia.app.assembly.adapter;

/**
 * An item that a pager shows as a titled page.
 */
public interface IAdapterTitle {

    CharSequence getTitle();
}
