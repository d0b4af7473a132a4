/*
 * Holds token data from a third-party login for one login mode, which is fixed at construction.
 * The access token, refresh token, open id and expiry are each set separately. isAvaliable reports
 * whether all four are present.
 */
package com.youdao.note.login.data;

/**
 * 第三方登录数据
 */
public class SsoLoginData {

    private int mLoginMode = LoginMode.MODE_NONE ;
    private String mAccessToken;
    private String mRefreshToken;
    private String mOpenId;
    private String mExpiresIn;

    public SsoLoginData(int loginMode) {
        this.mLoginMode = loginMode;
    }

    public void setAccessToken(String accessToken) {
        mAccessToken = accessToken;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public void setRefreshToken(String refreshToken) {
        mRefreshToken = refreshToken;
    }

    public String getRefreshToken() {
        return mRefreshToken;
    }

    public void setExpiresIn(String expiresIn) {
        mExpiresIn = expiresIn;
    }

    public String getExpiresIn() {
        return mExpiresIn;
    }

    public void setOpenId(String openId) {
        mOpenId = openId;
    }

    public String getOpenId() {
        return mOpenId;
    }

    public int getLoginMode() {
        return mLoginMode;
    }

    /**
     * True only when all four strings are non-null and non-empty; the mode is not checked. For
     * example, a token, open id and expiry with a null refresh token gives false.
     */
    public boolean isAvaliable() {
        if (mAccessToken == null || mAccessToken.isEmpty()) {
            return false;
        }
        if (mRefreshToken == null || mRefreshToken.isEmpty()) {
            return false;
        }
        if (mExpiresIn == null || mExpiresIn.isEmpty()) {
            return false;
        }
        if (mOpenId == null || mOpenId.isEmpty()) {
            return false;
        }
        return true;
    }
}
