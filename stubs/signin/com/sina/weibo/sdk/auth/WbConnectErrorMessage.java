// Stand-in for the old Weibo sign-in SDK (com.sina.weibo.sdk), not served: why an authorization failed.
package com.sina.weibo.sdk.auth;

public class WbConnectErrorMessage {
    public WbConnectErrorMessage(String errorCode) {
    }
}
