/*
 * Pairs a status code with a message. Both are set only by the constructor and exposed through
 * getters. The constants give the codes 0 to 9.
 */
package com.youdao.note.login.data;

public class LoginError {
    public final static int ERR_OTHER = 0;
    public final static int ERR_NETWORK = 1;
    public final static int ERR_NOT_SUPPORT = 2;
    public final static int ERR_THIRD_PARTY = 3;

    //需要验证码
    public final static int ERR_LOGIN_VCODE_REQUIRED = 4;
    //验证码失效
    public final static int ERR_LOGIN_VCODE_INVALID = 5;
    //验证码错误
    public final static int ERR_LOGIN_VCODE_INCORRECT = 6;
    //用户名不存在
    public final static int ERR_USER_NOT_EXIST = 7;
    //密码错误
    public final static int ERR_PASSWORD_ERROR = 8;
    //失败次数过多
    public final static int ERR_TOO_MANY_ERROR = 9;

    /**
     * Not checked against the constants, so any int is accepted and returned unchanged.
     */
    private int mStatusCode;
    private String mErrorMsg;

    public LoginError(int code, String message) {
        this.mStatusCode = code;
        this.mErrorMsg = message;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }
}
