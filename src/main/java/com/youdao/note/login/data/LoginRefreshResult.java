/*
 * Outcome of a session refresh. One of three codes and a session string are fixed at construction.
 * A cookie set stays null until setCookies is called.
 */
package com.youdao.note.login.data;

import java.util.HashSet;

public class LoginRefreshResult {

    /**
     * The constructor does not check that the code is one of these three.
     */
    public static final int CODE_SUCCEED = 0;
    public static final int CODE_INVALID_SESSION = 1;
    public static final int CODE_ERROR_OTHER = 2;

    private int mCode;
    private String mSession;
    private HashSet<String> cookies;

    public LoginRefreshResult(int code, String session) {
        this.mCode = code;
        this.mSession = session;
    }

    public HashSet<String> getCookies() {
        return cookies;
    }

    public void setCookies(HashSet<String> cookies) {
        this.cookies = cookies;
    }

    public String getSession() {
        return mSession;
    }

    public int getCode() {
        return mCode;
    }
}
