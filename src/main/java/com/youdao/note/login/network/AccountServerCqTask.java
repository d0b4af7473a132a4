/*
 * Refreshes a session or fetches an access token by sending the account server a POST with an
 * empty form body and a persistent-cookie header, using OkHttp through YNoteHttpClient. The task
 * type chosen at construction decides which cookie handleResponse reads and how it interprets the
 * JSON body. Results accumulate in one AccountServerLoginResult created per task. A non-2xx
 * response becomes a LoginServerException carrying the status and body, and a failure while
 * reading cookies or parsing goes to onFailed.
 */
package com.youdao.note.login.network;

import com.youdao.note.login.data.AccountServerLoginResult;
import com.youdao.note.login.data.Consts;
import com.youdao.note.login.data.LoginServerException;

import java.io.IOException;
import java.util.HashSet;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AccountServerCqTask extends BaseServerTask<AccountServerLoginResult> {
    private String mPc;
    private String mRequestUrl;
    private String mExtraParamStr;
    private String mCookie;
    private AccountServerLoginResult mResult;
    /**
     * The constructor replaces this default; valid values are the TaskTypeField constants.
     */
    private int mTaskType = TaskTypeField.TYPE_REFRESH_SESSION;

    public AccountServerCqTask(String serverUrl, String pc,
                               int taskType, String extraParamStr) {
        this.mRequestUrl = serverUrl + extraParamStr;
        this.mResult = new AccountServerLoginResult();
        this.mPc = pc;
        this.mTaskType = taskType;
        this.mExtraParamStr = extraParamStr;
    }

    public AccountServerCqTask(String serverUrl, String pc, String cookie,
                               int taskType, String extraParamStr) {
        this.mRequestUrl = serverUrl + extraParamStr;
        this.mResult = new AccountServerLoginResult();
        this.mPc = pc;
        this.mCookie = cookie;
        this.mTaskType = taskType;
        this.mExtraParamStr = extraParamStr;
    }

    @Override
    public void execute() {
        // PUPILMATH_PC is used as the name of the header that carries the pc value, and the empty
        // form body makes the request a POST.
        Request request = new Request.Builder()
                .url(HttpUrl.parse(this.mRequestUrl))
                .addHeader("User-Agent", "ynote-android")
                .addHeader("Accept-Encoding", "gzip")
                .addHeader("Accept-Charset", "GBK,utf-8;q=0.7,*;q=0.3")
                .addHeader(Consts.PUPILMATH_PC, this.mPc)
                .post(new FormBody.Builder().build())
                .build();
        final YNoteHttpClient client = new YNoteHttpClient();
        client.execute(request, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                onFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int code = response.code();
                if (200 <= code && code < 300) {
                    try {
                        // onSucceed runs inside the try, so an exception thrown by a subclass's
                        // onSucceed also ends in onFailed.
                        onSucceed(handleResponse(response));
                    } catch (Exception e) {
                        e.printStackTrace();
                        onFailed(e);
                    }
                } else {
                    onFailed(new LoginServerException(
                            code,
                            getResponseAsString(getResponseAsInputStream(response))));
                }
            }
        });

    }

    private AccountServerLoginResult handleResponse(Response response)
            throws Exception {
        // Cookies are read before the body. GET_ACCESS_TOKEN takes only the token cookie.
        // REFRESH_SESSION takes the session cookie, with null turned into "", plus every
        // Set-Cookie value. RECORD_REFRESH_SESSION reads no cookies.
        if (this.mTaskType == TaskTypeField.TYPE_GET_ACCESS_TOKEN) {
            // 获取ACCESS_TOKEN
            String token = getCookie(response, Consts.PUPILMATH_TOKEN);
            mResult.setAccessToken(token);
        } else if (this.mTaskType == TaskTypeField.TYPE_REFRESH_SESSION) {
            String session = getCookie(response, Consts.PUPILMATH_SESSION);
            session = (session == null ? "" : session);
            mResult.setSessionCookie(session);
            mResult.setCookies(getCookies(response));
        }

        String result = getResponseAsString(getResponseAsInputStream(response));
        return handleResponse(result);
    }


    /**
     * Duplicate Set-Cookie header values collapse into one entry in the set.
     */
    private HashSet<String> getCookies(Response response) {
        Headers headers = response.headers();
        return new HashSet<String>(headers.values("Set-Cookie"));
    }

    public AccountServerLoginResult handleResponse(String result) throws JSONException {
        JSONObject json = new JSONObject(result);
        // optBoolean yields false when "login" is absent or not a boolean, so a refresh then
        // fails.
        boolean isSucceed = json.optBoolean("login");

        if (this.mTaskType == TaskTypeField.TYPE_REFRESH_SESSION) {
            // Success needs the login flag and a session value longer than the session cookie name
            // plus one character. For a name of 10 characters the value needs at least 12.
            if (isSucceed && mResult.getSessionCookie() != null
                    && mResult.getSessionCookie()
                    .length() > Consts.PUPILMATH_SESSION.length() + 1) {
                mResult.setRefreshSessionSucceed(true);
            } else {
                mResult.setRefreshSessionSucceed(false);
            }
        } else if (this.mTaskType == TaskTypeField.TYPE_GET_ACCESS_TOKEN) {
            // optString yields an empty string for a missing openid or expire instead of throwing.
            String openId = json.optString("openid");
            String expiresIn = json.optString("expire");
            mResult.setOpenId(openId);
            mResult.setExpiresIn(expiresIn);
        }
        // RECORD_REFRESH_SESSION returns the result without setting any field in this method. Any
        // other type returns null, which onSucceed then receives.
        if (this.mTaskType == TaskTypeField.TYPE_REFRESH_SESSION
                || this.mTaskType == TaskTypeField.TYPE_GET_ACCESS_TOKEN
                || this.mTaskType == TaskTypeField.TYPE_RECORD_REFRESH_SESSION) {
            return mResult;
        }
        // Unknown task type
        return null;
    }

    public interface TaskTypeField {
        /**
         * 恢复SESSION
         */
        int TYPE_REFRESH_SESSION = 0;
        /**
         * 获取ACCESS_TOKEN
         */
        int TYPE_GET_ACCESS_TOKEN = 1;

        int TYPE_RECORD_REFRESH_SESSION = 2;
    }
}
