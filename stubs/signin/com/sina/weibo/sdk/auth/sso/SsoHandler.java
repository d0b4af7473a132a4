// Stand-in for the old Weibo sign-in SDK (com.sina.weibo.sdk), not served. A sign-in service is not
// rebuilt here: authorization answers failure, as the SDK does where no Weibo client can be reached.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;

import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

public class SsoHandler {
    public SsoHandler(Activity activity) {
    }

    public void authorize(WbAuthListener listener) {
        listener.onFailure(new WbConnectErrorMessage("-1"));
    }
}
