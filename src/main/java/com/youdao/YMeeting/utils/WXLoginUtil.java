/*
 * Runs a WeChat OAuth login. login asks the WeChat app for an authorization code, and
 * setLoginCode, when given that code, exchanges it for tokens over HTTP. One shared instance holds
 * the context and listeners, while the app key and secret sit in static fields that every
 * getIWXAPI call reads. init must run before login, isSupport or getIWXAPI, since each of them
 * builds an IWXAPI from mContext and APP_KEY. Results go to the SsoLoginListener, and the raw code
 * also goes to an optional OnWXResultListener.
 */
package com.youdao.YMeeting.utils;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.youdao.note.login.SsoLoginListener;
import com.youdao.note.login.data.LoginError;
import com.youdao.note.login.data.LoginMode;
import com.youdao.note.login.data.SsoLoginData;
import com.youdao.note.login.network.GetWXTokenTask;

import org.json.JSONException;
import org.json.JSONObject;

public class WXLoginUtil {

    /**
     * String.format fills the placeholders in the order app key, secret, code, so the arguments
     * must be passed in that order.
     */
    private static final String GET_TOKEN_REQUEST_URL = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code";
    private Context mContext;
    private static String APP_KEY;
    private static String APP_SECRET;
    private SsoLoginListener mListener;
    private OnWXResultListener mCodeListener;
    private static WXLoginUtil mInstance;

    /**
     * Creates the single instance on first use; the second null check inside the lock stops two
     * threads that both saw null from each building one.
     */
    public static WXLoginUtil getInstance() {
        if (mInstance == null) {
            synchronized (WXLoginUtil.class) {
                if (mInstance == null) {
                    mInstance = new WXLoginUtil();
                }
            }
        }
        return mInstance;
    }

    public void setListener(SsoLoginListener listener) {
        mListener = listener;
    }

    public void setCodeListener(OnWXResultListener codeListener) {
        mCodeListener = codeListener;
    }

    public void init(Context context, String appKey, String appSecret) {
        this.mContext = context;
        APP_KEY = appKey;
        APP_SECRET = appSecret;
        getIWXAPI().registerApp(APP_KEY);
    }

    private WXLoginUtil() {

    }

    /**
     * Calls the SDK factory on every call with the stored context and key; the false argument
     * turns off the SDK's signature check.
     */
    public IWXAPI getIWXAPI() {
        return WXAPIFactory.createWXAPI(mContext, APP_KEY, false);
    }

    public String getAppKey() {
        return APP_KEY;
    }

    /**
     * The code listener hears the code first, then the token exchange starts; with no listeners
     * set, the exchange still runs but nobody gets the result.
     */
    public void setLoginCode(String code) {
        if (mCodeListener != null) {
            mCodeListener.onResult(code);
        }
        loginWithCode(code);
    }

    public boolean isSupport() {
        return getIWXAPI().isWXAppInstalled();
    }

    public void login() {
        applyCode();
    }

    /**
     * getString throws JSONException when any of the four fields is absent, so a response without
     * access_token ends in onFailed; a parsed result that isAvaliable rejects fails too, and every
     * failure reports ERR_OTHER with no detail.
     */
    private void loginWithCode(String code) {

        GetWXTokenTask tokenTask =
                new GetWXTokenTask(String.format(GET_TOKEN_REQUEST_URL, APP_KEY, APP_SECRET, code)) {
                    @Override
                    protected void onSucceed(String content) {
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            SsoLoginData data = new SsoLoginData(LoginMode.MODE_WX);
                            data.setAccessToken(jsonObject.getString("access_token"));
                            data.setRefreshToken(jsonObject.getString("refresh_token"));
                            data.setExpiresIn(jsonObject.getString("expires_in"));
                            data.setOpenId(jsonObject.getString("openid"));
                            if (mListener != null) {
                                if (data.isAvaliable()) {
                                    mListener.onSucceed(data);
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
                };
        tokenTask.execute();
    }

    /**
     * Sends a SendAuth request with the snsapi_userinfo scope and a fixed state string; the code
     * comes back later and must then be passed to setLoginCode.
     */
    private void applyCode() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "com.youdao.pupilmath";
        IWXAPI api = getIWXAPI();
        api.sendReq(req);
    }
}
