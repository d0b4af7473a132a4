// Stand-in for the IM SDK's RequestCallbackWrapper (com.netease.nimlib.sdk): one method for every
// answer, with the server's code (200 on success).
package com.netease.nimlib.sdk;

public abstract class RequestCallbackWrapper<T> implements RequestCallback<T> {
    /** Code given with an exception, where the server gave no answer. */
    public static final int CODE_EXCEPTION = 1000;

    public abstract void onResult(int code, T result, Throwable exception);

    @Override
    public void onSuccess(T result) {
        onResult(NimServer.OK, result, null);
    }

    @Override
    public void onFailed(int code) {
        onResult(code, null, null);
    }

    @Override
    public void onException(Throwable exception) {
        onResult(CODE_EXCEPTION, null, exception);
    }
}
