package com.fenralia.app.assembly.interfaces;

/**
 * The answer of a network request: Success with the parsed answer, Failure with the error,
 * otherData with an answer that is not JSON.
 */
public interface LoadNetworkBack<T> {

    void Success(T data);

    void Failure(Object obj);

    void otherData(String data);
}
