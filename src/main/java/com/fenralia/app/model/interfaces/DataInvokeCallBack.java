package com.fenralia.app.model.interfaces;

/**
 * Result of an invoker's server request, on the main thread: the parsed reply, or a fault.
 */
public interface DataInvokeCallBack<T> {
    void success(T data);

    /**
     * An Object: a fault may carry any value, not only a Throwable.
     */
    void fault(Object data);
}
