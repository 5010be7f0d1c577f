package com.fenralia.app.model.interfaces;

/**
 * What a comment is written on: its id.
 */
public interface ICommentObj {
    String getId();
}
