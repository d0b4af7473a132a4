/*
 * Runs a third-party login inside a WebView and returns a LoginResult to the caller. onCreate
 * clears cookies and maps the login mode to a tp value. getPcAndPci then fetches pc and pci, and
 * loginWithPci loads the provider page with pci. When a page starting with LOGIN_SUCCEED_URL
 * finishes loading, pollUserInfo sends pc to the server. pullUserInfoSuccess either returns the
 * result directly or, for some modes, first fetches an access token. A failure at any network step
 * finishes the activity without setting RESULT_OK.
 */
package com.youdao.note.login.activity;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.example.login.R;
import com.youdao.note.login.LoginSdk;
import com.youdao.note.login.data.AccountServerLoginResult;
import com.youdao.note.login.data.AccountServerRpResult;
import com.youdao.note.login.data.ConfigurationData;
import com.youdao.note.login.data.Consts;
import com.youdao.note.login.data.LoginMode;
import com.youdao.note.login.data.LoginResult;
import com.youdao.note.login.network.AccountServerCqTask;
import com.youdao.note.login.network.AccountServerPollTask;
import com.youdao.note.login.network.AccountServerRpTask;
import com.youdao.note.login.network.NetworkUtils;
import com.youdao.note.login.network.TrustHttpsUtils;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class ThirdPartyLoginActivity extends AppCompatActivity {
    public static final String BUNDLE_LOGIN_MODE = "bundle_login_mode";
    private static final String DINGDING_LOGIN_PAGE_HOST = "oapi.dingtalk.com";
    private static final String HUAWEI_LOGIN_PAGE_HOST = "hwid1.vmall.com";
    private static final String HUAWEI_LOGIN_AUTH_PATH = "/oauth2/login";
    private static final String HUAWEI_LOGIN_PAGE2_HOST = "login.vmall.com";
    private static final String WQQ_LOGIN_PAGE_HOST = "open.t.qq.com";
    public static final String PRARM_TP_CQQ = "cqq";
    public static final String PARAM_TP_WQQ = "wqq";
    private static final String CQQ_LOGIN_PAGE_HOST = "graph.qq.com";
    private static final String CQQ_LOGIN_PTLOGIN_PAGE_HOST = "xui.ptlogin2.qq.com";
    public static final String PARAM_TP_DINGDING = "dingtalk";
    public static final String PARAM_TP_SINA = "tsina";
    public static final String PARAM_TP_ENTERPRISE_EMAIL = "qiye";
    public static final String PRARM_TP_HUAWEI = "huawei";
    private static final String ENTERPRISE_EMAIL_LOGIN_PAGE_HOST = "open.qiye.163.com";
    private static final String SINA_LOGIN_PAGE_HOST = "api.weibo.com";
    private static final String LOGIN_SUCCEED_URL = "http://note.youdao.com/weibo2note-succ.html";
    /**
     * Read from the intent; MODE_NONE, or any mode with no branch in getTypeAndPrepareData, leaves
     * mParamTp null.
     */
    private int mLoginMode = LoginMode.MODE_NONE;
    /**
     * The tp value formatted into the RP, login and poll URLs.
     */
    private String mParamTp = null;
    private WebView mWebView;
    /**
     * pc comes from the RP step and is passed to the poll task; pci is URL-encoded into the login
     * page URL.
     */
    private String mPc;
    private String mPci;
    /**
     * Username taken from a provider page query; in MODE_HUAWEI it replaces the server-returned
     * name when not empty.
     */
    private String mHWUsername;
    private ConfigurationData mConfigurationData = LoginSdk.getInstance().getConfigurationData();
    /**
     * When true, the device parameter is appended to every request URL or property string.
     */
    private boolean mIsModifyLoginStatus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity2_third_party_login);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.app_auth);

        Intent intent = getIntent();
        mLoginMode = intent.getIntExtra(BUNDLE_LOGIN_MODE, LoginMode.MODE_NONE);
        // Defaults to true when the extra is absent.
        mIsModifyLoginStatus = intent.getBooleanExtra("extra_is_modify_login_status", true);

        mWebView = findViewById(R.id.web_view);
        try {
            // Removing all WebView cookies makes the provider page start without an earlier
            // session.
            CookieSyncManager.createInstance(this);
            CookieManager.getInstance().removeAllCookie();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // With warnings enabled, TrustHttpsUtils receives the handler and decides;
                // otherwise the load is cancelled.
                if (mConfigurationData.isSslWarnningEnabled()) {
                    TrustHttpsUtils.alertUserWhenReceivedSSLErrorFromWebViewClient(ThirdPartyLoginActivity.this, handler, error);
                } else {
                    handler.cancel();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    // A malformed URL is caught, so that page is ignored.
                    URL url2 = new URL(url);
                    String host = url2.getHost();
                    // Path and host must both match. For example, a page on
                    // HUAWEI_LOGIN_PAGE2_HOST with path HUAWEI_LOGIN_AUTH_PATH and query
                    // "x=1&user=a%40b" sets mHWUsername to "a@b".
                    if (HUAWEI_LOGIN_AUTH_PATH.equals(url2.getPath()) && HUAWEI_LOGIN_PAGE2_HOST.equals(host)) {
                        splitUrlForHWUsername(url2.getQuery());
                    }
                    if (host.equals(SINA_LOGIN_PAGE_HOST) ||
                            host.equals(CQQ_LOGIN_PAGE_HOST) ||
                            host.equals(CQQ_LOGIN_PTLOGIN_PAGE_HOST) ||
                            host.equals(WQQ_LOGIN_PAGE_HOST) ||
                            host.equals(HUAWEI_LOGIN_PAGE_HOST) ||
                            host.equals(ENTERPRISE_EMAIL_LOGIN_PAGE_HOST) ||
                            host.equals(DINGDING_LOGIN_PAGE_HOST)) {
                    }
                    // A prefix match, so the success URL with an added query still starts polling.
                    if (url.startsWith(LOGIN_SUCCEED_URL)) {
                        // 开始拉取用户信息
                        pollUserInfo();
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }

            }
        });

        // mParamTp must be set before getPcAndPci formats it into the RP URL.
        getTypeAndPrepareData();

        getPcAndPci();
    }

    private void splitUrlForHWUsername(String query) {
        if (TextUtils.isEmpty(query)) {
            return;
        }
        // Parameters are scanned from last to first, so the last "user=" wins: "user=a&user=b"
        // gives "b". No match leaves mHWUsername unchanged.
        String[] paramArray = query.split("&");
        if (paramArray != null) {
            for (int i = paramArray.length - 1; i >= 0; i--) {
                if (paramArray[i].startsWith("user=")) {
                    mHWUsername = URLDecoder.decode(paramArray[i].substring("user=".length()));
                    break;
                }
            }
        }
    }

    private void getTypeAndPrepareData() {
        if (mLoginMode == LoginMode.MODE_SINA) {
            mParamTp = PARAM_TP_SINA;
        } else if (mLoginMode == LoginMode.MODE_QQ_CQQ) {
            mParamTp = PRARM_TP_CQQ;
        } else if (mLoginMode == LoginMode.MODE_QQ_WEIBO) {
            mParamTp = PARAM_TP_WQQ;
        } else if (mLoginMode == LoginMode.MODE_HUAWEI) {
            mParamTp = PRARM_TP_HUAWEI;
        } else if (mLoginMode == LoginMode.MODE_ENTERPRISE_EMAIL) {
            mParamTp = PARAM_TP_ENTERPRISE_EMAIL;
        } else if (mLoginMode == LoginMode.MODE_DINGDING) {
            mParamTp = PARAM_TP_DINGDING;
        }
    }

    private void getPcAndPci() {
        // The RP URL template takes mParamTp; the device parameter is appended after formatting.
        String url = String.format(NetworkUtils.constructRequestUrl(Consts.THIRD_PARTY_LOGIN_RP_URL, false), mParamTp);
        if (mIsModifyLoginStatus) {
            url += NetworkUtils.getLoginDeviceParameter();
        }
        new AccountServerRpTask(url) {
            @Override
            protected void onSucceed(AccountServerRpResult accountServerRpResult) {
                mPc = accountServerRpResult.getPc();
                mPci = accountServerRpResult.getPci();
                // The task result is handed to the UI thread because the WebView load in
                // loginWithPci has to run there.
                runOnUiThread(() -> loginWithPci());
            }

            @Override
            protected void onFailed(Exception exception) {
                // The toast is posted to the UI thread; finish closes without a result, so the
                // caller gets the default RESULT_CANCELED.
                runOnUiThread(() -> Toast.makeText(getApplicationContext(), R.string.login_error, Toast.LENGTH_SHORT).show());
                finish();
            }
        }.execute();
    }

    private void loginWithPci() {
        String url = NetworkUtils.constructRequestUrl(Consts.THIRD_PARTY_LOGIN_URL, false);
        try {
            // The template takes tp and the encoded pci; if encoding throws, url stays the
            // unformatted template.
            url = String.format(url, mParamTp, URLEncoder.encode(mPci, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (mIsModifyLoginStatus) {
            url += NetworkUtils.getLoginDeviceParameter();
        }
        mWebView.loadUrl(url);
    }

    private void pollUserInfo() {
        // The poll URL carries only tp; pc and the URS and device properties go to the task
        // separately.
        String url = String.format(NetworkUtils.constructRequestUrl(Consts.POLL_URL, false), mParamTp);
        String properties = NetworkUtils.getLoginUrsParameter();
        if (mIsModifyLoginStatus) {
            properties += NetworkUtils.getLoginDeviceParameter();
        }
        new AccountServerPollTask(url, mPc, properties) {
            @Override
            protected void onSucceed(AccountServerLoginResult accountServerPollResult) {
                pullUserInfoSuccess(accountServerPollResult);
            }

            @Override
            protected void onFailed(Exception exception) {
                // A poll failure ends the login with no result and no message.
                finish();
            }
        }.execute();
    }

    private void pullUserInfoSuccess(AccountServerLoginResult oldResult) {
        // These four modes need an extra access-token request; MODE_QQ_CQQ and
        // MODE_ENTERPRISE_EMAIL return the poll result's cookies only.
        if (mLoginMode == LoginMode.MODE_QQ_WEIBO || mLoginMode == LoginMode.MODE_SINA || mLoginMode == LoginMode.MODE_HUAWEI || mLoginMode == LoginMode.MODE_DINGDING) {
            pullAccessToken(oldResult);
        } else {
            Intent intent = new Intent();
            // A LoginResult without token, openId or expiry.
            LoginResult loginResult = new LoginResult(oldResult.getUserName(),
                    oldResult.getUserId(),
                    oldResult.getPersistCookie(),
                    oldResult.getSessionCookie(),
                    mLoginMode);
            intent.putExtra("login_info", loginResult);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void pullAccessToken(final AccountServerLoginResult oldResult) {
        String url = NetworkUtils.constructRequestUrl(Consts.THIRD_PARTY_CQ_URL, false);
        String properties = NetworkUtils.getLoginUrsParameter();
        if (mIsModifyLoginStatus) {
            properties += NetworkUtils.getLoginDeviceParameter();
        }
        // The persist and session cookies from the poll result authenticate the access-token
        // request.
        new AccountServerCqTask(url, oldResult.getPersistCookie(),
                oldResult.getSessionCookie(), AccountServerCqTask.TaskTypeField.TYPE_GET_ACCESS_TOKEN, properties) {
            @Override
            protected void onSucceed(AccountServerLoginResult accessTokenResult) {
                String name = oldResult.getUserName();
                // In MODE_HUAWEI the name captured from the provider page replaces the polled
                // username when available.
                if (mLoginMode == LoginMode.MODE_HUAWEI && !TextUtils.isEmpty(mHWUsername)) {
                    name = mHWUsername;
                }
                // Identity and cookies come from the poll result; token, openId and expiry come
                // from this second request.
                LoginResult loginResult = new LoginResult(name,
                        oldResult.getUserId(),
                        oldResult.getPersistCookie(),
                        oldResult.getSessionCookie(),
                        accessTokenResult.getAccessToken(),
                        accessTokenResult.getOpenId(),
                        accessTokenResult.getExpiresIn(), mLoginMode);
                Intent intent = new Intent();
                intent.putExtra("login_info", loginResult);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            protected void onFailed(Exception exception) {
                // A token failure discards the polled login and finishes without a result.
                finish();
            }
        }.execute();
    }
}
