/*
 * Binds a cellphone login token to an account with a Retrofit call, through a bind service built
 * from the supplied cookie set. The outcome reaches subclasses only through isBindSucceed. It is
 * true when a 2xx body has success set to true, and false on network failure, a non-2xx status,
 * unparsable JSON or a missing success flag. onSucceed and onFailed are declared for subclasses,
 * but this class does not call them.
 */
package com.youdao.note.login.network;

import com.youdao.note.login.data.AccountServerLoginResult;

import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class AccountServerBindTask extends BaseServerTask<AccountServerLoginResult> {
    private String mRequestUrl;
    private String cellphoneToken;
    private String cellphoneAppId;
    private HashSet<String> cookie;

    public AccountServerBindTask(String serverUrl, String cellphoneToken, String cellphoneAppId, String extraParamStr, HashSet<String> cookie) {
        // The extra parameters are appended to the server URL verbatim, with no separator added.
        this.mRequestUrl = serverUrl + extraParamStr;
        this.cellphoneAppId = cellphoneAppId;
        this.cellphoneToken = cellphoneToken;
        this.cookie = cookie;
    }

    @Override
    public void execute() {
        Call<String> call = IAccountServerService.Instance.getCellPhoneBindService(cookie).bindWithCellphone(mRequestUrl, "mobilebind", cellphoneToken, cellphoneAppId);
        call.enqueue(new Callback<String>() {
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                isBindSucceed(false);
            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    int code = response.code();
                    if (200 <= code && code < 300) {
                        handleResponse(response.body());
                    } else {
                        isBindSucceed(false);
                    }
                } catch (Exception e) {
                    // Any exception while reading or parsing, including a JSONException from
                    // handleResponse, is reported as false rather than rethrown.
                    isBindSucceed(false);
                }
            }
        });
    }

    private void handleResponse(String result) throws JSONException {
        JSONObject json = new JSONObject(result);
        boolean  success = json.getBoolean("success");
        isBindSucceed(success);
    }

    protected abstract void isBindSucceed(Boolean success);

    protected abstract void onSucceed(AccountServerLoginResult result);

    protected abstract void onFailed(Exception e);
}
