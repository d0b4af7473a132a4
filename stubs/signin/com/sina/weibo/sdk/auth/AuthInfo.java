// Stand-in for the old Weibo sign-in SDK (com.sina.weibo.sdk), not served: the app's key, redirect and scope.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
