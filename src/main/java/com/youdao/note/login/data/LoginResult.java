/*
 * Serializable outcome of a login. It holds persist and session cookies, user name and id, a note
 * session and pc value, a third-party token with open id and expiry, a cookie set, a result code
 * and a login mode. Each constructor fills one subset and leaves the rest null. A new instance
 * reports success (200) and URS mode until changed, so a failure result needs LoginResult(int) or
 * setResultCode.
 */
package com.youdao.note.login.data;

import java.io.Serializable;
import java.util.HashSet;

public class LoginResult implements Serializable {
    private static final long serialVersionUID = 6984806470193578321L;
    /**
     * Codes 412, 420 and 460 match the TP_CODE_URS values in LoginServerException, so a server
     * tpcode can be stored here unchanged.
     */
    public static final int CODE_SUCCEED = 200; // 登陆成功时的code
    public static final int CODE_UNKNOW_REASON = -1; // 未知原因导致的登录失败
    public static final int CODE_USER_NOT_EXIST = 420; // 用户不存在
    public static final int CODE_TOO_MANY_ERROR = 412; // 失败次数过多
    public static final int CODE_PASSWORD_ERROR = 460; // 密码错误

    //有道云登录方式标识
    public static String NONE = "none";
    public static String NETEASE = "netease";
    public static String SINA = "sina";
    public static String QQ = "qq";
    public static String QQ_WEIBO = "tencentWeibo";
    public static String HUAWEI = "huawei";
    public static String WX = "wechat";
    public static String ENTERPRISE_EMIAL = "163em";
    public static String DINGDING = "dingding";

    public static final String WEIBO_LOGIN_SUCCESSED = "weibo_login_successed";

    private String mPersistCookie; // urs用
    private String mSessionCookie;  //urs用
    private String mUserName;
    private String mYNoteSession;
    private String mYNotePC;
    private String mUserId;
    private String mAccessToken;
    private String mOpenId;
    /**
     * Defaults to CODE_SUCCEED, so the no-argument and credential constructors yield a success
     * result without setting it.
     */
    private int mResultCode = CODE_SUCCEED;
    /**
     * Defaults to MODE_URS. It changes only through the constructors taking loginMode or through
     * setLoginMode.
     */
    private int mLoginMode = LoginMode.MODE_URS;
    private String mExpiresIn;
    private HashSet<String> mCookies;


    public LoginResult() {
    }

    /**
     * Sets only the code, and the mode stays MODE_URS. For example, new
     * LoginResult(LoginResult.CODE_PASSWORD_ERROR) gives code 460 in URS mode with all strings
     * null.
     */
    public LoginResult(int code) {
        setResultCode(code);
    }

    /**
     * URS constructor: fills the two cookies and the name, leaving ids, tokens, the note session
     * and pc null.
     */
    public LoginResult(String userName, String sessionCookie, String persistCookie) {
        mPersistCookie = persistCookie;
        mSessionCookie = sessionCookie;
        mUserName = userName;
        mLoginMode = LoginMode.MODE_URS;
    }

    /**
     * Constructor for logins identified by note session and pc; the persist and session cookies
     * stay null.
     */
    public LoginResult(String userName, String userId, String yNotePC, String yNoteSession, int loginMode) {
        mUserName = userName;
        mUserId = userId;
        mYNotePC = yNotePC;
        mYNoteSession = yNoteSession;
        mLoginMode = loginMode;
    }

    /**
     * Delegates name, id, pc, session and mode to the five-argument constructor, then adds the
     * token, open id and expiry.
     */
    public LoginResult(String userName, String userId, String yNotePC, String yNoteSession, String accessToken, String openId,
            String expiresIn, int loginMode) {
        this(userName, userId, yNotePC, yNoteSession, loginMode);
        mAccessToken = accessToken;
        if (openId != null) {
            mOpenId = openId;
        }
        mExpiresIn = expiresIn;
    }

    public String getPersistCookie() {
        return mPersistCookie;
    }

    public void setPersistCookie(String persistCookie) {
        this.mPersistCookie = persistCookie;
    }

    public String getSessionCookie() {
        return mSessionCookie;
    }

    public void setSessionCookie(String sessionCookie) {
        this.mSessionCookie = sessionCookie;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        this.mUserName = userName;
    }

    public String getYNotePC() {
        return mYNotePC;
    }

    public void setYNotePC(String yNotePC) {
        this.mYNotePC = yNotePC;
    }

    public String getYNoteSession() {
        return mYNoteSession;
    }

    public void setYNoteSession(String yNoteSession) {
        this.mYNoteSession = yNoteSession;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String yNoteId) {
        this.mUserId = yNoteId;
    }

    public int getLoginMode() {
        return mLoginMode;
    }

    public void setLoginMode(int loginMode) {
        this.mLoginMode = loginMode;
    }

    public int getResultCode() {
        return mResultCode;
    }

    public void setResultCode(int resultCode) {
        this.mResultCode = resultCode;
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

    /**
     * Returns the stored set itself rather than a copy. It is null unless setCookies was called.
     */
    public HashSet<String> getCookies() {
        return mCookies;
    }

    public void setCookies(HashSet<String> cookies) {
        this.mCookies = cookies;
    }

}
