/*
 * Serializable holder for what an account-server login produces: user name and id, session and
 * persist cookies, a third-party access token with open id and expiry, a bind flag, a
 * session-refresh flag and a set of cookie strings. Every value is only stored and returned
 * through a matching getter and setter pair, with no checks or conversions. Callers fill it field
 * by field and read back exactly what they put in.
 */
package com.youdao.note.login.data;

import java.io.Serializable;
import java.util.HashSet;

public class AccountServerLoginResult implements Serializable {
    /**
     * Fixed serialization id. If it changes, instances serialized before the change fail to
     * deserialize.
     */
    private static final long serialVersionUID = -2392363407052470145L;
    private boolean isBindSucess;
    private String mUserName;
    private String mUserId;
    private String mSessionCookie;
    private String mPersistCookie;
    private String mAccessToken;
    private String mOpenId;
    private String mExpiresIn;

    /**
     * Starts false, so a result counts as not refreshed until setRefreshSessionSucceed(true) is
     * called.
     */
    private boolean mRefreshSessionSucceed = false;

    private HashSet<String> mCookies;

    public boolean isBindSucess() {
        return isBindSucess;
    }

    public void setBindSucess(boolean isBindSucess) {
        this.isBindSucess = isBindSucess;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String mUserName) {
        this.mUserName = mUserName;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String yNoteId) {
        this.mUserId = yNoteId;
    }

    public String getSessionCookie() {
        return mSessionCookie;
    }

    public void setSessionCookie(String mSessionCookie) {
        this.mSessionCookie = mSessionCookie;
    }

    public String getPersistCookie() {
        return mPersistCookie;
    }

    public void setPersistCookie(String mPersistCookie) {
        this.mPersistCookie = mPersistCookie;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public void setAccessToken(String accessToken) {
        this.mAccessToken = accessToken;
    }

    public String getOpenId() {
        return mOpenId;
    }

    public void setOpenId(String openId) {
        this.mOpenId = openId;
    }


    public String getExpiresIn() {
        return mExpiresIn;
    }

    public void setExpiresIn(String expiresIn) {
        this.mExpiresIn = expiresIn;
    }

    public boolean isRefreshSessionSucceed() {
        return mRefreshSessionSucceed;
    }

    public void setRefreshSessionSucceed(boolean mRefreshSessionSucceed) {
        this.mRefreshSessionSucceed = mRefreshSessionSucceed;
    }

    /**
     * Returns the stored set itself rather than a copy, so changes the caller makes show up in
     * this result. It is null until setCookies has run.
     */
    public HashSet<String> getCookies() {
        return mCookies;
    }

    public void setCookies(HashSet<String> cookies) {
        this.mCookies = cookies;
    }

}
