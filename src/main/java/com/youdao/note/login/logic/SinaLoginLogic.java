/*
 * Runs Sina Weibo login through the Weibo SDK as a lazily created singleton. init installs the SDK
 * with the app key, redirect URL and permission scope. login clears WebView cookies and starts
 * authorization through an SsoHandler bound to the calling activity. The auth listener turns a
 * valid token into an SsoLoginData with access token, expiry and refresh token. An invalid token
 * or a connection failure becomes a generic ERR_OTHER failure.
 */
package com.youdao.note.login.logic;

import android.app.Activity;
import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.youdao.note.login.data.LoginError;
import com.youdao.note.login.data.LoginMode;
import com.youdao.note.login.data.SsoLoginData;

public class SinaLoginLogic extends BaseLoginLogic {
    public static final int REQUEST_CODE = 32973;
    public static final String REDIRECT_URL = "http://note.youdao.com";
    /**
     * Comma-separated permission list passed to AuthInfo at init.
     */
    public static final String SCOPE =
            "email,direct_messages_read,direct_messages_write,"
                    + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                    + "follow_app_official_microblog,invitation_write";
    /**
     * Reassigned on each login with that call's activity.
     */
    private SsoHandler mSsoHandler;
    private static SinaLoginLogic mInstance;
    private static String APP_KEY;

    private SinaLoginLogic() {
    }

    public static SinaLoginLogic getInstance() {
        if (mInstance == null) {
            synchronized (WXLoginLogic.class) {
                if (mInstance == null) {
                    mInstance = new SinaLoginLogic();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void init(Context context, String appKey, String appSecret) {
        super.init(context, appKey, appSecret);
        APP_KEY = appKey;
        WbSdk.install(context, new AuthInfo(context, APP_KEY, REDIRECT_URL, SCOPE));
    }

    /**
     * Both capability checks return false whatever the device state.
     */
    @Override
    public boolean isSupport(Activity activity) {
        return false;
    }

    @Override
    public boolean isEnableWebLogin() {
        return false;
    }

    @Override
    public void login(Activity activity) {
        try {
            CookieSyncManager.createInstance(mContext);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
        }catch (Exception e){
            e.printStackTrace();
        }
        mSsoHandler = new SsoHandler(activity);
        mSsoHandler.authorize(mAuthListener);
    }

    private WbAuthListener mAuthListener = new WbAuthListener() {
        @Override
        public void onSuccess(final Oauth2AccessToken token) {
            // A token that is not session-valid counts as a failure, not a success.
            if (token.isSessionValid()) {
                onSucceed(token);
            } else {
                onFailed();
            }
        }

        // Cancelling reaches no listener.
        @Override
        public void cancel() {
        }

        @Override
        public void onFailure(WbConnectErrorMessage errorMessage) {
            onFailed();
        }
    };

    public void onSucceed(Oauth2AccessToken token) {
        SsoLoginData lastLoginResult = new SsoLoginData(LoginMode.MODE_SINA);
        lastLoginResult.setAccessToken(token.getToken());
        // The long expiry becomes a string by concatenation, so 86400 becomes "86400". No open id
        // is set for this mode.
        lastLoginResult.setExpiresIn(token.getExpiresTime() +"");
        lastLoginResult.setRefreshToken(token.getRefreshToken());

        if (mListener != null) {
            mListener.onSucceed(lastLoginResult);
        }
    }

    /**
     * Reports ERR_OTHER with no message, and does nothing if no listener is set.
     */
    public void onFailed() {
        if (mListener != null) {
            mListener.onFailed(new LoginError(LoginError.ERR_OTHER, null));
        }
    }
}
