// Stand-in for the old Weibo sign-in SDK (com.sina.weibo.sdk), not served: the authorization's listener.
package com.sina.weibo.sdk.auth;

public interface WbAuthListener {
    void onSuccess(Oauth2AccessToken token);

    void cancel();

    void onFailure(WbConnectErrorMessage errorMessage);
}
