package com.fenralia.app.model.interfaces;

/**
 * The answer of a data request, on the main thread: success with the parsed answer, fault with
 * what went wrong.
 */
public interface DataInvokeCallBack<T> {

    void success(T data);

    void fault(Object data);
}
