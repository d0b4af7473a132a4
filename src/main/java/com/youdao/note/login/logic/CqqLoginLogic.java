/*
 * Runs QQ login through the Tencent SDK as a lazily created singleton. init must come first,
 * because it stores the context and app key and creates the SDK instance that isSupport uses.
 * login clears WebView cookies, recreates the SDK instance and starts authorization with the
 * shared listener. The hosting activity then passes its result Intent to handleLoginData, which
 * routes it to the same listener. A completed response becomes an SsoLoginData for onSucceed,
 * while an SDK error becomes a generic ERR_OTHER failure.
 */
package com.youdao.note.login.logic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.youdao.note.login.data.LoginError;
import com.youdao.note.login.data.LoginMode;
import com.youdao.note.login.data.SsoLoginData;

import org.json.JSONException;
import org.json.JSONObject;

public class CqqLoginLogic extends BaseLoginLogic {
    private Tencent mTencent = null;
    private static CqqLoginLogic mInstance;
    private static String APP_KEY;
    private final static String SCOPE = "all";

    public static CqqLoginLogic getInstance() {
        if (mInstance == null) {
            synchronized (WXLoginLogic.class) {
                if (mInstance == null) {
                    mInstance = new CqqLoginLogic();
                }
            }
        }
        return mInstance;
    }

    private CqqLoginLogic() {

    }

    @Override
    public void init(Context context, String appKey, String appSecret) {
        super.init(context, appKey, appSecret);
        APP_KEY = appKey;
        mTencent = Tencent.createInstance(APP_KEY, context);
    }

    @Override
    public boolean isSupport(Activity activity) {
        return mTencent.isSupportSSOLogin(activity);
    }

    @Override
    public boolean isEnableWebLogin() {
        return true;
    }

    @Override
    public void login(Activity activity) {
        // Cookie clearing is best effort: any exception is printed and login goes on.
        try {
            CookieSyncManager.createInstance(mContext);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
        }catch (Exception e){
            e.printStackTrace();
        }
        // A fresh SDK instance is built from the key and context saved by init, so init must have
        // run before login.
        mTencent = Tencent.createInstance(APP_KEY, mContext);
        mTencent.login(activity, SCOPE, mIUiListener);
    }

    public void handleLoginData(Intent intent) {
        mTencent.handleLoginData(intent, mIUiListener);
    }

    private IUiListener mIUiListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            onSucceed((JSONObject) response);
        }

        // Cancelling reaches no listener, so the caller gets neither success nor failure.
        @Override
        public void onCancel() {
        }

        @Override
        public void onError(UiError error) {
            onFailed();
        }
    };

    public void onSucceed(JSONObject obj) {
        try {
            // If openid, access_token or expires_in is missing, the listener hears a failure.
            SsoLoginData lastLoginResult = new SsoLoginData(LoginMode.MODE_QQ_CQQ);
            lastLoginResult.setOpenId(obj.getString("openid"));
            lastLoginResult.setAccessToken(obj.getString("access_token"));
            lastLoginResult.setExpiresIn(obj.getString("expires_in"));

            if (mListener != null) {
                mListener.onSucceed(lastLoginResult);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            onFailed();
        }

    }

    /**
     * Every failure path, whether an SDK error or a missing field, reports the same ERR_OTHER code
     * with no message, and nothing happens when no listener is set.
     */
    public void onFailed() {
        if (mListener != null) {
            mListener.onFailed(new LoginError(LoginError.ERR_OTHER, null));
        }
    }
}
