package com.fenralia.app.model.interfaces;

/**
 * The answer of one server call: success with the parsed receiver, fault with the error.
 */
public interface DataInvokeCallBack<T> {
    void success(T data);

    void fault(Object data);
}
