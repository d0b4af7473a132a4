/*
 * Single entry point for login. It holds the application context and preferences, hands SSO modes
 * to per-mode logic objects, and starts phone, password, bind, verification-code and
 * session-refresh requests through NetworkManager and helper classes. Login and bind outcomes come
 * back through getInstance() into the private onSucceed, onFailed and onBind methods, which pass
 * them to the registered listener lists. init must run before register, requestVCode or the cookie
 * methods, since they use the stored context and preferences. Web-based logins finish only when
 * the host activity passes its result to handleResultIntent.
 */
package com.youdao.note.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.youdao.note.login.activity.ThirdPartyLoginActivity;
import com.youdao.note.login.data.AccountServerLoginResult;
import com.youdao.note.login.data.ConfigurationData;
import com.youdao.note.login.data.Consts;
import com.youdao.note.login.data.LoginError;
import com.youdao.note.login.data.LoginMode;
import com.youdao.note.login.data.LoginResult;
import com.youdao.note.login.data.SsoLoginData;
import com.youdao.note.login.logic.BaseLoginLogic;
import com.youdao.note.login.logic.CqqLoginLogic;
import com.youdao.note.login.network.IAccountBindListener;
import com.youdao.note.login.network.IAccountServerListener;
import com.youdao.note.login.network.IVCodeCallback;
import com.youdao.note.login.network.NetworkManager;
import com.youdao.note.login.network.NetworkUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class LoginSdk {
    /**
     * Receivers of every login success or failure; duplicates are kept and each copy is called.
     */
    private List<LoginResultListener> mListeners;
    private List<BindResultListener> mBindListeners;
    private Context mContext;
    private SharedPreferences mSharePreferences;
    private ConfigurationData mConfigurationData;
    /**
     * Created on the first requestVCode and reused afterwards.
     */
    private VCodeHelper mVCodeHelper;

    private static LoginSdk mInstance;

    public static LoginSdk getInstance() {
        if (mInstance == null) {
            // Double-checked creation; the lock is the BaseLoginLogic class object rather than
            // LoginSdk's.
            synchronized (BaseLoginLogic.class) {
                if (mInstance == null) {
                    mInstance = new LoginSdk();
                }
            }
        }
        return mInstance;
    }

    private LoginSdk() {
    }

    public LoginSdk init(Context context) {
        mContext = context;
        // Preferences that hold the verification-code cookie; getVCodeCookie and setVCodeCookie
        // throw NullPointerException if init has not run.
        mSharePreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        return this;
    }

    public LoginSdk register(int loginMode, String key, String secret) {
        BaseLoginLogic loginLogic = LoginLogicFactory.getLoginLogic(loginMode);
        // Modes without a logic object are ignored silently; otherwise the key and secret go to
        // that mode's shared logic with mContext, so init must come first.
        if (loginLogic != null)
            loginLogic.init(mContext, key, secret);
        return this;
    }

    public LoginSdk loginWithCellPhone(String phoneNumber, String password) {
        // The result is re-dispatched through the singleton, so every registered
        // LoginResultListener sees it rather than a per-call callback.
        NetworkManager.getInstance().loginWithCellPhone(phoneNumber, password, true, new IAccountServerListener() {
            @Override
            public void onSucceed(AccountServerLoginResult accountServerLoginResult) {
                LoginResult result = new LoginResult();
                result.setUserId(accountServerLoginResult.getUserId());
                result.setUserName(accountServerLoginResult.getUserName());
                // The account server's persistent and session cookies become the result's YNotePC
                // and YNoteSession fields.
                result.setYNotePC(accountServerLoginResult.getPersistCookie());
                result.setYNoteSession(accountServerLoginResult.getSessionCookie());
                result.setCookies(accountServerLoginResult.getCookies());
                LoginSdk.getInstance().onSucceed(result);
            }

            @Override
            public void onFailed(Exception e) {
                // Exceptions are turned into a LoginError by NetworkUtils before being broadcast.
                LoginError error = NetworkUtils.handleException(e);
                LoginSdk.getInstance().onFailed(error);
            }
        });
        return this;
    }
    public LoginSdk bindWithCellPhone(String phoneNumber, String password, HashSet<String> cookies) {
        NetworkManager.getInstance().bindWithCellPhone(phoneNumber, password, cookies, new IAccountBindListener() {
            @Override
            public void onBind(Boolean success) {
                // The bind outcome goes only to BindResultListeners, never to login listeners.
                LoginSdk.getInstance().onBind(success);
            }
        });
        return this;
    }

    public LoginSdk login(String userName, String password, String vCode) {
        // Only the password's 32-char lowercase MD5 hex is sent, not the password itself; vCode is
        // passed through as given.
        String pwdMd5 = EncryptUtils.md5Digest(password);
        NetworkManager.getInstance().loginWithHttps(userName, pwdMd5, vCode, false,true, new IAccountServerListener() {
            @Override
            public void onSucceed(AccountServerLoginResult accountServerLoginResult) {
                LoginResult result = new LoginResult();
                result.setUserId(accountServerLoginResult.getUserId());
                result.setUserName(accountServerLoginResult.getUserName());
                result.setYNotePC(accountServerLoginResult.getPersistCookie());
                result.setYNoteSession(accountServerLoginResult.getSessionCookie());
                result.setCookies(accountServerLoginResult.getCookies());
                LoginSdk.getInstance().onSucceed(result);
            }

            @Override
            public void onFailed(Exception e) {
                LoginError error = NetworkUtils.handleException(e);
                LoginSdk.getInstance().onFailed(error);
            }
        });
        return this;
    }

    public LoginSdk requestVCode(IVCodeCallback callback) {
        if (mVCodeHelper == null) {
            mVCodeHelper = new VCodeHelper();
        }
        // The callback is replaced on each call, so only the latest caller is told of the result;
        // the stored cookie, or an empty string if none, goes with the request.
        mVCodeHelper.setCallback(callback);
        mVCodeHelper.requestVCode(getVCodeCookie());
        return this;
    }

    public LoginSdk ssoLogin(Activity activity, int loginMode) {
        BaseLoginLogic loginLogic = LoginLogicFactory.getLoginLogic(loginMode);
        if (loginLogic != null) {
            // Native SSO success is not the end: its token data is exchanged with the account
            // server in requestAuth before listeners hear of it.
            loginLogic.setListener(new SsoLoginListener() {
                @Override
                public void onSucceed(SsoLoginData loginData) {
                    LoginSdk.getInstance().requestAuth(loginData);
                }

                @Override
                public void onFailed(LoginError error) {
                    LoginSdk.getInstance().onFailed(error);
                }
            });
            // Fallback order: native login when the device supports it, else the web page if this
            // mode allows it, else an ERR_NOT_SUPPORT failure to all listeners.
            if (loginLogic.isSupport(activity)) {
                loginLogic.login(activity);
            } else if (loginLogic.isEnableWebLogin()) {
                loginWithWeb(activity, loginMode);
            } else {
                onFailed(new LoginError(LoginError.ERR_NOT_SUPPORT, null));
            }
        } else {
            // Modes with no logic object go straight to the web page.
            loginWithWeb(activity, loginMode);
        }
        return this;
    }

    private void loginWithWeb(Activity activity, int loginMode) {
        Intent intent = new Intent(activity, ThirdPartyLoginActivity.class);
        // The mode travels in the bundle_login_mode extra; the outcome arrives in the host's
        // onActivityResult, which must pass it to handleResultIntent.
        intent.putExtra("bundle_login_mode", loginMode);
        activity.startActivityForResult(intent, Consts.REQUEST_CODE.REQUEST_WEB_AUTH);

    }

    public LoginSdk setConfigurationData(ConfigurationData configurationData) {
        mConfigurationData = configurationData;
        return this;
    }

    public ConfigurationData getConfigurationData() {
        return mConfigurationData;
    }

    /**
     * Returns true only for request code 10100, whose data goes to the CQQ logic; a web-auth
     * result is dispatched to listeners, but the method still returns false, as it does for
     * unknown codes.
     */
    public boolean handleResultIntent(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case Consts.REQUEST_CODE.REQUEST_WEB_AUTH:
                // A cancelled activity, a null intent or a missing login_info extra each become an
                // ERR_OTHER failure.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    LoginResult result = (LoginResult) data.getSerializableExtra("login_info");
                    if (result != null) {
                        onSucceed(result);
                    } else {
                        onFailed(new LoginError(LoginError.ERR_OTHER, null));
                    }
                } else {
                    onFailed(new LoginError(LoginError.ERR_OTHER, null));
                }
                break;
            case 10100:
                // The cast holds because the factory returns CqqLoginLogic for MODE_QQ_CQQ.
                CqqLoginLogic cqqLoginLogic = (CqqLoginLogic) LoginLogicFactory.getLoginLogic(LoginMode.MODE_QQ_CQQ);
                cqqLoginLogic.handleLoginData(data);
                return true;
        }
        return false;
    }

    public void refreshSession(String email, String session, LoginRefreshListener listener) {
        // A fresh helper is made for each call; the outcome goes only to the given listener, not
        // to the registered login listeners.
        RefreshSessionHelper helper = new RefreshSessionHelper(listener);
        helper.refresh(email, session);
    }

    public LoginSdk registerListener(LoginResultListener listener) {
        if (mListeners == null) {
            mListeners = new ArrayList<LoginResultListener>();
        }
        // There is no duplicate check, so adding the same listener twice makes it fire twice per
        // event.
        mListeners.add(listener);
        return this;
    }

    public LoginSdk registerBindListener(BindResultListener listener) {
        if (mBindListeners == null) {
            mBindListeners = new ArrayList<BindResultListener>();
        }
        mBindListeners.add(listener);
        return this;
    }
    public LoginSdk removeListener(LoginResultListener listener) {
        if (mListeners != null) {
            // Removes every entry equal to the listener, so duplicates go in one call; removing
            // through the iterator avoids ConcurrentModificationException.
            Iterator<LoginResultListener> it = mListeners.iterator();
            while(it.hasNext()) {
                LoginResultListener l = it.next();
                if (l.equals(listener)) {
                    it.remove();
                }
            }
        }
        return this;
    }

    public LoginSdk removeBindListener(BindResultListener listener) {
        if (mBindListeners != null) {
            Iterator<BindResultListener> it = mBindListeners.iterator();
            while(it.hasNext()) {
                BindResultListener l = it.next();
                if (l.equals(listener)) {
                    it.remove();
                }
            }
        }
        return this;
    }

    /**
     * Releases the verification-code helper and empties both listener lists; the context,
     * preferences and configuration stay set on the singleton.
     */
    public void destroy() {
        if (mVCodeHelper != null) {
            mVCodeHelper.destroy();
        }
        if (mListeners != null) {
            mListeners.clear();
        }
        if (mBindListeners != null) {
            mBindListeners.clear();
        }
    }

    private void requestAuth(final SsoLoginData data) {

        NetworkManager.getInstance().requestSsoAuth(data, false, true, new IAccountServerListener() {
            @Override
            public void onSucceed(AccountServerLoginResult accountServerLoginResult) {
                LoginResult result = new LoginResult();
                // Beyond the server cookies, this result carries the mode and the provider's
                // token, expiry and open id, which the phone and password paths leave unset.
                result.setLoginMode(data.getLoginMode());
                result.setUserId(accountServerLoginResult.getUserId());
                result.setUserName(accountServerLoginResult.getUserName());
                result.setYNotePC(accountServerLoginResult.getPersistCookie());
                result.setYNoteSession(accountServerLoginResult.getSessionCookie());
                result.setAccessToken(data.getAccessToken());
                result.setExpiresIn(data.getExpiresIn());
                result.setOpenId(data.getOpenId());
                result.setCookies(accountServerLoginResult.getCookies());
                LoginSdk.getInstance().onSucceed(result);
            }

            @Override
            public void onFailed(Exception e) {
                LoginError error = NetworkUtils.handleException(e);
                LoginSdk.getInstance().onFailed(error);
            }
        });

    }

    private void onSucceed(LoginResult result) {
        if (mListeners != null) {
            // The size is re-read on each pass, and null entries, which registerListener accepts,
            // are skipped.
            for (int i = 0; i < mListeners.size(); ++i) {
                LoginResultListener listener = mListeners.get(i);
                if (listener != null) {
                    listener.onSucceed(result);
                }
            }
        }
    }
    private void onBind(Boolean result) {
        if (mBindListeners != null) {
            for (int i = 0; i < mBindListeners.size(); ++i) {
                BindResultListener listener = mBindListeners.get(i);
                if (listener != null) {
                    listener.onBind(result);
                }
            }
        }
    }

    private void onFailed(LoginError error) {
        if (mListeners != null) {
            for (int i = 0; i < mListeners.size(); ++i) {
                LoginResultListener listener = mListeners.get(i);
                if (listener != null) {
                    listener.onFailed(error);
                }
            }
        }
    }

    private String getVCodeCookie() {
        // Empty string when no cookie has been stored.
        return mSharePreferences.getString(Consts.PUPILMATH_COOKIE, "");
    }

    public boolean setVCodeCookie(String cookie) {
        // commit writes synchronously and returns whether the write succeeded.
        return mSharePreferences.edit().putString(Consts.PUPILMATH_COOKIE, cookie).commit();
    }
}
