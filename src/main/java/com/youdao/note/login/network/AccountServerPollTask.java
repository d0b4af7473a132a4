/*
 * Sends a POST with an empty form body and the pc value in a header, then turns a 2xx reply into
 * an AccountServerLoginResult. execute builds the request and hands it to YNoteHttpClient with a
 * callback. The callback routes every outcome to the subclass's onSucceed or onFailed. Any non-2xx
 * status becomes a LoginServerException carrying the code and the body. handleResponse takes the
 * session cookie from the Set-Cookie headers and the user fields from the JSON body, with key
 * names built from the configured product.
 */
package com.youdao.note.login.network;

import com.youdao.note.login.LoginSdk;
import com.youdao.note.login.data.AccountServerLoginResult;
import com.youdao.note.login.data.Consts;
import com.youdao.note.login.data.LoginServerException;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public abstract class AccountServerPollTask extends BaseServerTask<AccountServerLoginResult> {

    /**
     * Built in the constructor by plain concatenation of host and requestPath, with no separator
     * added between them.
     */
    private String mRequestUrl;
    private String mPc;

    public AccountServerPollTask(String host, String pc, String requestPath) {
        mRequestUrl = host + requestPath;
        this.mPc = pc;
    }

    @Override
    public void execute() {

        // The form has no fields, so the only per-request data sent is the pc header.
        Request request = new Request.Builder()
                .url(HttpUrl.parse(mRequestUrl))
                .addHeader("User-Agent", "ynote-android")
                .addHeader("Accept-Encoding", "gzip")
                .addHeader("Accept-Charset", "GBK,utf-8;q=0.7,*;q=0.3")
                .addHeader(Consts.PUPILMATH_PC, mPc)
                .post(new FormBody.Builder().build())
                .build();


        YNoteHttpClient client = new YNoteHttpClient();
        client.execute(request, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int responseCode = response.code();

                // Only 200 to 299 counts as success, so a 3xx reply that reaches this callback is
                // reported as a failure.
                boolean isOk = 200 <= responseCode && responseCode < 300;
                if (isOk) {
                    try {
                        AccountServerLoginResult result = handleResponse(response);
                        onSucceed(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                        onFailed(e);
                    }
                } else {
                    // Even on an error status the body is read, so the server's message travels
                    // inside the exception.
                    InputStream in = getResponseAsInputStream(response);
                    String body = getResponseAsString(in);
                    onFailed(new LoginServerException(responseCode, body));
                }
            }
        });

    }

    /**
     * Needs LoginSdk to be configured. For product "abc" it reads cookie "abc_SESS" and JSON key
     * "abc-PC". getString throws if username, userid or that key is missing, and execute reports
     * that through onFailed.
     */
    public AccountServerLoginResult handleResponse(Response responseEntity) throws Exception {
        String product = LoginSdk.getInstance().getConfigurationData().getProduct();

        AccountServerLoginResult result = new AccountServerLoginResult();

        // A missing session cookie does not fail the call; getCookie then returns "" and that
        // empty value is stored.
        String sessCookie = getCookie(responseEntity, product + "_SESS");
        result.setSessionCookie(sessCookie);

        InputStream in = getResponseAsInputStream(responseEntity);
        String body = getResponseAsString(in);
        JSONObject responseJson = new JSONObject(body);
        String username = responseJson.getString("username");
        result.setUserName(username);
        String userId = responseJson.getString("userid");
        result.setUserId(userId);
        String persistCookie = responseJson.getString(product + "-PC");
        result.setPersistCookie(persistCookie);
        return result;
    }

}
