// Stand-in for the IM SDK's AuthServiceObserver (com.netease.nimlib.sdk.auth): login status events.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;

public class AuthServiceObserver {
    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        NimServer.observeStatus(observer, register);
    }
}
