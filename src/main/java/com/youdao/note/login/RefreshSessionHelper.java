/*
 * Renews a login session for one listener. refresh URL-encodes the email, builds the
 * account-server refresh URL with the app's package version, and runs an AccountServerCqTask with
 * the client cookie. The task's success or failure is mapped to a LoginRefreshResult code and
 * handed to the listener. LoginSdk's configuration data must be set before refresh, because the
 * URL needs its version name.
 */
package com.youdao.note.login;

import com.youdao.note.login.data.AccountServerLoginResult;
import com.youdao.note.login.data.Consts;
import com.youdao.note.login.data.LoginRefreshResult;
import com.youdao.note.login.network.AccountServerCqTask;
import com.youdao.note.login.network.NetworkUtils;
import com.youdao.note.login.network.QuerrySessionTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashSet;

public class RefreshSessionHelper {

    /**
     * May be null, in which case results are dropped.
     */
    private LoginRefreshListener mListener;

    public RefreshSessionHelper(LoginRefreshListener listener) {
        mListener = listener;
    }

    public void refresh(String email, String clientCookie) {
        accountServerRefreshSession(email, clientCookie);
    }
    private void authServerRefreshSession(String email, String clientCookie) {
        if (email == null) {
            // A null email becomes an empty string; otherwise the UTF-8 encoded form is used, and
            // the raw email is kept only if encoding throws.
            email = "";
        } else {
            try {
                email = URLEncoder.encode(email, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        new QuerrySessionTask(clientCookie, email) {
            @Override
            protected void onSucceed(String session) {
                // A session counts as valid only when it is longer than the PUPILMATH_SESSION
                // constant; null or anything no longer is reported as CODE_INVALID_SESSION.
                if (session != null && session.length() > Consts.PUPILMATH_SESSION.length()) {
                    RefreshSessionHelper.this.onResult(LoginRefreshResult.CODE_SUCCEED, session,null);
                } else {
                    RefreshSessionHelper.this.onResult(LoginRefreshResult.CODE_INVALID_SESSION, null,null);
                }
            }

            @Override
            protected void onFailed(Exception e) {
                RefreshSessionHelper.this.onResult(LoginRefreshResult.CODE_ERROR_OTHER, null,null);
            }
        }.execute();
    }
    private void accountServerRefreshSession(String email, String clientCookie) {
        if (email == null) {
            email = "";
        } else {
            try {
                email = URLEncoder.encode(email, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // Throws NullPointerException if setConfigurationData has not been called on LoginSdk.
        String packageVersionName = LoginSdk.getInstance().getConfigurationData().getPackageVersionName();
        // The template from constructRequestUrl is filled with the encoded email and then the
        // version name, in that order.
        String url = String.format(NetworkUtils.constructRequestUrl(Consts.REFRESH_COOKIE_CQ_URL,true), email,packageVersionName);
        new AccountServerCqTask(url,clientCookie,AccountServerCqTask.TaskTypeField.TYPE_REFRESH_SESSION,
                NetworkUtils.getLoginUrsParameter()+NetworkUtils.getLoginDeviceParameter()){
            @Override
            protected void onSucceed(AccountServerLoginResult result) {
                // Server cookies are passed on only on success; invalid and failed refreshes carry
                // a null session and null cookies.
                if (result.isRefreshSessionSucceed()) {
                    String session = result.getSessionCookie();
                    RefreshSessionHelper.this.onResult(LoginRefreshResult.CODE_SUCCEED, session,result.getCookies());
                } else {
                    RefreshSessionHelper.this.onResult(LoginRefreshResult.CODE_INVALID_SESSION, null,null);
                }
            }

            @Override
            protected void onFailed(Exception e) {
                RefreshSessionHelper.this.onResult(LoginRefreshResult.CODE_ERROR_OTHER, null,null);
            }
        }.execute();
    }
    /**
     * Builds a fresh result for each outcome; a null listener drops it silently.
     */
    private void onResult(int resultCode, String session, HashSet<String> cookies) {
        if (mListener != null) {
            LoginRefreshResult result = new LoginRefreshResult(resultCode, session);
            result.setCookies(cookies);
            mListener.onResult(result);
        }
    }
}
