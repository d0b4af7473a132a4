/*
 * Logs out by POSTing an empty form to the account server with the persistent-cookie header, over
 * OkHttp through YNoteHttpClient. The body is read before the status check so that both paths can
 * use it. A 2xx body goes to handleResponse, and its value goes to onSucceed. Any other status
 * becomes a LoginServerException holding the status and body.
 */
package com.youdao.note.login.network;

import com.youdao.note.login.data.Consts;
import com.youdao.note.login.data.LoginServerException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public abstract class AccountServerLogoutTask extends BaseServerTask<Boolean> {

    private String mRequestUrl;
    private String mPc = null;
    private String mCookie = null;

    /**
     * extraParamStr is appended to serverUrl verbatim to form the request URL.
     */
    public AccountServerLogoutTask(String serverUrl, String extraParamStr, String pc,
                                   String cookie) {
        this.mRequestUrl = serverUrl + extraParamStr;
        this.mPc = pc;
        this.mCookie = cookie;
    }

    @Override
    public void execute() {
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
                String result = getResponseAsString(getResponseAsInputStream(response));
                if (200 <= code && code < 300) {
                    try {
                        onSucceed(handleResponse(result));
                    } catch (Exception e) {
                        e.printStackTrace();
                        onFailed(e);
                    }
                } else {
                    onFailed(new LoginServerException(code, result));
                }
            }
        });
    }

    /**
     * Returns true for any 2xx body without reading it. Subclasses can override this to parse the
     * result, and an exception thrown by an override ends in onFailed.
     */
    protected Boolean handleResponse(String result) throws Exception {
        return true;
    }

}
