package com.netease.nimlib.sdk;

/**
 * Stand-in for the NetEase IM SDK: a request whose answer goes to the callback that is set.
 */
public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
