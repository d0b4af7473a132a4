// Stand-in for the IM SDK's AuthService (com.netease.nimlib.sdk.auth): login against the
// in-memory NimServer.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NimServer;

public class AuthService {
    public InvocationFuture<LoginInfo> login(LoginInfo info) {
        return NimServer.login(info);
    }

    public void logout() {
        NimServer.logout();
    }

    /** The type of the client that put this one out; 0 before any. */
    public int getKickedClientType() {
        return NimServer.getKickedClientType();
    }
}
