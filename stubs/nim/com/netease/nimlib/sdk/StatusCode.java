// Stand-in for the IM SDK's StatusCode (com.netease.nimlib.sdk): this client's login status.
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN,
    LOGINED,
    KICK_BY_OTHER_CLIENT;

    /** True where the client must not log in again by itself: it was put out by another client. */
    public boolean wontAutoLoginForever() {
        return this == KICK_BY_OTHER_CLIENT;
    }
}
