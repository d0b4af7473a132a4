/*
 * Logs a user in to the account server through a Retrofit login service, either with username,
 * password and lo, or with a cellphone token and app id. A 2xx response is handled in two steps.
 * First the Response overload takes the session cookie and all Set-Cookie values. Then the String
 * overload parses username, userid and, optionally, the persistent cookie from the JSON body
 * before calling onSucceed. Network exceptions, non-2xx statuses and any exception during handling
 * end in onFailed.
 */
package com.youdao.note.login.network;

import com.youdao.note.login.LoginSdk;
import com.youdao.note.login.data.AccountServerLoginResult;
import com.youdao.note.login.data.Consts;
import com.youdao.note.login.data.LoginServerException;

import java.io.IOException;
import java.util.HashSet;

import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class AccountServerLoginTask extends BaseServerTask<AccountServerLoginResult> {

    private String mRequestUrl;
    private boolean mIsRequestCookie;
    private boolean mIsRequestToken;
    private AccountServerLoginResult mResult;
    private boolean mIsUrsMode;
    private String mUsername;
    private String mPassword;
    private String mLo;
    private boolean isCellPhone = false;
    private String cellphoneToken;
    private String cellphoneAppId;


    /**
     * The request URL is the server URL with extraParamStr appended verbatim. mode marks URS mode,
     * in which execute drops lo over HTTPS.
     */
    public AccountServerLoginTask(String serverUrl, String username, String password,
                                  boolean mode, String lo, String extraParamStr, boolean isRequestToken,
                                  boolean isRequestCookie) {
        this.mResult = new AccountServerLoginResult();
        this.mIsRequestCookie = isRequestCookie;
        this.mIsRequestToken = isRequestToken;
        this.mIsUrsMode = mode;
        this.mLo = lo;
        this.mRequestUrl = serverUrl + extraParamStr;
        this.mUsername = username;
        this.mPassword = password;
    }

    public AccountServerLoginTask(String serverUrl, boolean mode, String lo, String extraParamStr,
                                  boolean isRequestToken, boolean isRequestCookie) {
        this(serverUrl, null, null, mode, lo, extraParamStr, isRequestToken,
                isRequestCookie);
    }

    /**
     * Cellphone login reuses the main constructor with URS mode on, no lo, and both token and
     * cookie requested, then switches execute to the cellphone call.
     */
    public AccountServerLoginTask(String serverUrl, String cellphoneToken, String cellphoneAppId, String extraParamStr) {
        this(serverUrl, null, null,
                true, null, extraParamStr, true,
                true);
        this.cellphoneAppId = cellphoneAppId;
        this.cellphoneToken = cellphoneToken;
        this.isCellPhone = true;
    }

    @Override
    public void execute() {
        // In URS mode an HTTPS URL gets null for lo, whatever value was given at construction.
        if (mIsUrsMode && this.mRequestUrl.startsWith("https")) {
            this.mLo = null;
        }
        Call<String> loginCall;
        if (!isCellPhone) {
            loginCall = IAccountServerService.Instance.getLoginService().login(mRequestUrl, mLo, mUsername, mPassword);
        } else {
            loginCall = IAccountServerService.Instance.getLoginService().loginWithCellphone(mRequestUrl, cellphoneToken, cellphoneAppId);
        }
        loginCall.enqueue(new Callback<String>() {
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A Throwable that is not an Exception, such as an Error, reaches no callback.
                if (t instanceof Exception) {
                    onFailed((Exception) t);
                }
            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    int code = response.code();
                    if (200 <= code && code < 300) {
                        handleResponse(response);
                    } else {
                        onFailed(extractException(response, code));
                    }
                } catch (Exception e) {
                    // Catches parse failures, missing JSON fields, failures reading the error body
                    // and exceptions thrown by the subclass's onSucceed, which runs inside this
                    // try.
                    onFailed(e);
                }
            }
        });
    }

    private LoginServerException extractException(Response<String> response, int code) throws IOException {
        String exception = response.errorBody().string();
        return new LoginServerException(code, exception);
    }

    private void handleResponse(Response<String> response)
            throws JSONException {

        // Without a cookie request the session is stored as an empty string. getCookie also
        // returns "" when no cookie matches, so this path never stores null.
        if (this.mIsRequestCookie) {
            String session = getCookie(response, Consts.PUPILMATH_SESSION);
            mResult.setSessionCookie(session);
        } else {
            mResult.setSessionCookie("");
        }

        mResult.setCookies(getCookies(response));
        String result = response.body();
        handleResponse(result);
    }

    /**
     * Checks every header named Set-Cookie, compared case-insensitively, and splits each value on
     * ';'. The first segment that starts with name returns its text after the first '=', so
     * "SID=abc; Path=/" with name "SID" gives "abc". Matching is by prefix. Returns "" when no
     * segment matches.
     */
    private String getCookie(Response<String> response, String name) {
        Headers headers = response.headers();
        int size = headers.size();
        for (int i = 0; i < size; i++) {
            String name1 = headers.name(i);
            if ("Set-Cookie".equalsIgnoreCase(name1)) {
                String value = headers.value(i);
                String[] parts = value.split(";");
                for (String s : parts) {
                    if (s.startsWith(name)) {
                        return s.substring(s.indexOf("=") + 1);
                    }
                }
            }
        }
        return "";
    }

    private HashSet<String> getCookies(Response<String> response) {
        Headers headers = response.headers();
        return new HashSet<String>(headers.values("Set-Cookie"));
    }

    public void handleResponse(String result) throws JSONException {
        JSONObject json = new JSONObject(result);

        String product = LoginSdk.getInstance().getConfigurationData().getProduct();
        // username and userid are required: getString throws a JSONException when either is
        // missing, and execute reports it through onFailed.
        String userName = json.getString("username");
        mResult.setUserName(userName);

        String userId = json.getString("userid");
        mResult.setUserId(userId);
        if (this.mIsRequestToken) {
            // The key is the configured product name plus "-PC", so product "abc" reads "abc-PC".
            // optString gives "" when the key is absent.
            String persistCookie = json.optString(product + "-PC");
            mResult.setPersistCookie(persistCookie);
        } else {
            mResult.setPersistCookie("");
        }
        onSucceed(mResult);
    }

    protected abstract void onSucceed(AccountServerLoginResult result);

    protected abstract void onFailed(Exception e);

}
