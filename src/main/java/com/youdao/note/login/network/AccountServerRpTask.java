/*
 * Posts an empty form to the full URL given at construction. On a 2xx reply it pulls the pc and
 * pci strings from the JSON body into an AccountServerRpResult. The body is read before the status
 * is checked, so both branches can use it. A non-2xx status becomes a LoginServerException with
 * the code and body, and transport or parse errors go to onFailed.
 */
package com.youdao.note.login.network;

import com.youdao.note.login.data.AccountServerRpResult;
import com.youdao.note.login.data.LoginServerException;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AccountServerRpTask extends BaseServerTask<AccountServerRpResult> {

    private String mRequestUrl;

    public AccountServerRpTask(String url) {
        mRequestUrl = url;
    }

    @Override
    public void execute() {

        Request request = new Request.Builder()
                .url(HttpUrl.parse(mRequestUrl))
                .addHeader("User-Agent", "ynote-android")
                .addHeader("Accept-Encoding", "gzip")
                .addHeader("Accept-Charset", "GBK,utf-8;q=0.7,*;q=0.3")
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

                // Reading here, before the status check, consumes and closes the stream, so
                // neither branch may read the response body again.
                InputStream in = getResponseAsInputStream(response);
                String body = getResponseAsString(in);

                boolean isOk = 200 <= responseCode && responseCode < 300;
                if (isOk) {
                    try {
                        AccountServerRpResult result = handleResponse(body);
                        onSucceed(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                        onFailed(e);
                    }
                } else {
                    onFailed(new LoginServerException(responseCode, body));
                }
            }
        });
    }

    /**
     * There are no defaults: if either key is absent, or the body is not a JSON object, a
     * JSONException is thrown.
     */
    private AccountServerRpResult handleResponse(String responseBody) throws JSONException {
        JSONObject jsonObject = new JSONObject(responseBody);
        AccountServerRpResult result = new AccountServerRpResult();
        String pc = jsonObject.getString("pc");
        result.setPc(pc);
        String pci = jsonObject.getString("pci");
        result.setPci(pci);
        return result;
    }
}
