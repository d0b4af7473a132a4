// Stand-in for the old Weibo sign-in SDK (com.sina.weibo.sdk), not served: why an authorization failed.
package com.sina.weibo.sdk.auth;

public class WbConnectErrorMessage {
    private final String errorCode;

    public WbConnectErrorMessage(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
