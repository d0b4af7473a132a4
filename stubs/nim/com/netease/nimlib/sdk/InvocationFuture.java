// Stand-in for the IM SDK's InvocationFuture (com.netease.nimlib.sdk): the server's answer to one
// request, told to the callback on the Android main looper as the SDK does.
package com.netease.nimlib.sdk;

public class InvocationFuture<T> {
    private final int code;
    private final T result;

    public InvocationFuture(int code, T result) {
        this.code = code;
        this.result = result;
    }

    public void setCallback(RequestCallback<T> callback) {
        if (callback == null) {
            return;
        }
        NimServer.post(() -> {
            if (code == NimServer.OK) {
                callback.onSuccess(result);
            } else {
                callback.onFailed(code);
            }
        });
    }
}
