/*
 * Sends a plain GET to the URL given at construction. For a 2xx status it passes the raw, unparsed
 * body to onSucceed. Any other status becomes a LoginServerException with the code and body, and
 * transport errors pass the IOException straight to onFailed.
 */
package com.youdao.note.login.network;

import com.youdao.note.login.data.LoginServerException;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public abstract class GetWXTokenTask extends BaseServerTask<String> {

    private String mRequestUrl;

    public GetWXTokenTask(String url) {
        mRequestUrl = url;
    }

    @Override
    public void execute() {

        Request request = new Request.Builder().url(mRequestUrl).build();

        YNoteHttpClient client = new YNoteHttpClient();
        client.execute(request, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                onFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int responseCode = response.code();

                // The body is read before the status check, so the failure branch can include it.
                InputStream in = getResponseAsInputStream(response);
                String body = getResponseAsString(in);

                boolean isOk = 200 <= responseCode && responseCode < 300;
                if (isOk) {
                    onSucceed(body);
                } else {
                    onFailed(new LoginServerException(responseCode, body));
                }
            }
        });
    }

}
