package com.fenralia.app.assembly.interfaces;

/**
 * The answer of one server call: its parsed receiver, a failure, or an answer of another form.
 */
public interface LoadNetworkBack<T> {
    void Suceess(T obj);

    void Failure(Object obj);

    void otherData(String str);
}
