// Stand-in for the IM SDK's InvocationFuture (com.netease.nimlib.sdk): the server's answer to one
// request, told to the callback on the Android main looper as the SDK does.
package com.netease.nimlib.sdk;

public class InvocationFuture<T> {
    private final int code;
    private final T result;
    private Throwable exception;

    public InvocationFuture(int code, T result) {
        this.code = code;
        this.result = result;
    }

    /** A request that never reached the server. */
    public InvocationFuture(Throwable exception) {
        this(0, null);
        this.exception = exception;
    }

    public void setCallback(RequestCallback<T> callback) {
        if (callback == null) {
            return;
        }
        NimServer.post(() -> {
            if (exception != null) {
                callback.onException(exception);
            } else if (code == NimServer.OK) {
                callback.onSuccess(result);
            } else {
                callback.onFailed(code);
            }
        });
    }
}
