package com.fenralia.app.assembly.interfaces;

/**
 * Result of a server request: the parsed reply, a failure, or a reply that is no JSON.
 */
public interface LoadNetworkBack<T> {
    void Suceess(T t);

    void Failure(Object obj);

    void otherData(String msg);
}
