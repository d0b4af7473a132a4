/*
 * Runs WeChat login with the WeChat open SDK in two stages. login only sends an authorization
 * request to the installed WeChat app. The authorization code that comes back must be handed in
 * through setLoginCode, which exchanges it for tokens over HTTP with a GetWXTokenTask. init must
 * run first, because every step reads the context, app key and secret it stores. Tokens that pass
 * isAvaliable reach the listener as an SsoLoginData, and any parse, validity or network failure
 * becomes a generic ERR_OTHER.
 */
package com.youdao.note.login.logic;

import android.app.Activity;
import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.youdao.note.login.data.LoginError;
import com.youdao.note.login.data.LoginMode;
import com.youdao.note.login.data.SsoLoginData;
import com.youdao.note.login.network.GetWXTokenTask;

import org.json.JSONException;
import org.json.JSONObject;

public class WXLoginLogic extends BaseLoginLogic {

    private static WXLoginLogic mInstance;
    /**
     * Key and secret are static and overwritten by each init, so the last init applies to every
     * caller.
     */
    private static String APP_KEY;
    private static String APP_SECRET;
    private static final String PAPPAY_REQUEST_URL =
            "https://api.mch.weixin.qq.com/papay/entrustweb?appid=%s" +
                    "&contract_code=%s&contract_display_account=%s&mch_id=%s" +
                    "&notify_url=%s&outerid=%s&plan_id=%s&request_serial=%s" +
                    "&timestamp=%s&version=%s&sign=%s";
    /**
     * Token-exchange URL template, filled with app key, secret and authorization code in that
     * order.
     */
    private static final String GET_TOKEN_REQUEST_URL =
            "https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code";

    public static WXLoginLogic getInstance() {
        if (mInstance == null) {
            synchronized (WXLoginLogic.class) {
                if (mInstance == null) {
                    mInstance = new WXLoginLogic();
                }
            }
        }
        return mInstance;
    }

    private WXLoginLogic() {

    }

    /**
     * Builds a new API object on each call from the stored context and key; no instance is cached.
     */
    public IWXAPI getIWXAPI() {
        return WXAPIFactory.createWXAPI(mContext, APP_KEY, false);
    }

    public String getAppKey() {
        return APP_KEY;
    }

    public void setLoginCode(String code) {
        loginWithCode(code);
    }

    @Override
    public void init(Context context, String appKey, String appSecret) {
        super.init(context, appKey, appSecret);
        APP_KEY = appKey;
        APP_SECRET = appSecret;
        IWXAPI api = getIWXAPI();
        api.registerApp(APP_KEY);
    }

    /**
     * Support means only that the WeChat app is installed; web login is not offered.
     */
    @Override
    public boolean isSupport(Activity activity) {
        IWXAPI api = getIWXAPI();
        return api.isWXAppInstalled();
    }

    @Override
    public boolean isEnableWebLogin() {
        return false;
    }

    @Override
    public void login(Activity activity) {
        applyCode();
    }

    private void loginWithCode(String code) {
        // String.format inserts the code as given, without URL encoding.
        final String url = String.format(GET_TOKEN_REQUEST_URL, APP_KEY, APP_SECRET, code);
        new GetWXTokenTask(url) {
            @Override
            protected void onSucceed(String content) {
                try {
                    JSONObject tokenJson = new JSONObject(content);
                    SsoLoginData lastLoginResult = new SsoLoginData(LoginMode.MODE_WX);
                    // getString throws on any missing field, so a response lacking access_token,
                    // refresh_token, expires_in or openid falls to the JSONException branch.
                    lastLoginResult.setAccessToken(tokenJson.getString("access_token"));

                    lastLoginResult.setRefreshToken(tokenJson.getString("refresh_token"));
                    lastLoginResult.setExpiresIn(tokenJson.getString("expires_in"));
                    lastLoginResult.setOpenId(tokenJson.getString("openid"));
                    // With no listener set, the parsed result is dropped without any callback.
                    if (mListener != null) {
                        if (lastLoginResult.isAvaliable()) {
                            mListener.onSucceed(lastLoginResult);
                        } else {
                            mListener.onFailed(new LoginError(LoginError.ERR_OTHER, null));
                        }
                    }
                } catch (JSONException e) {
                    if (mListener != null) {
                        mListener.onFailed(new LoginError(LoginError.ERR_OTHER, null));
                    }
                }
            }

            @Override
            protected void onFailed(Exception e) {
                if (mListener != null) {
                    mListener.onFailed(new LoginError(LoginError.ERR_OTHER, null));
                }
            }
        }.execute();
    }

    private void applyCode() {
        // Requests the snsapi_userinfo scope. The reply arrives outside this class, and login
        // continues only when its code is passed to setLoginCode.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "com.youdao.pupilmath";
        IWXAPI api = getIWXAPI();
        api.sendReq(req);
    }

}
