// Stand-in for the IM SDK's RequestCallback (com.netease.nimlib.sdk): the answer to one request.
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T result);

    void onFailed(int code);

    void onException(Throwable exception);
}
