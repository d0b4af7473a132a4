/*
 * Posts an empty form, with pc as a header, to ask the server whether the given user's session is
 * logged in. It reports the session cookie through onSucceed when it is, or an empty string when
 * it is not or the reply cannot be parsed.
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

import org.json.JSONObject;

public abstract class QuerrySessionTask extends BaseServerTask<String> {
	private String mRequestUrl;
	private String mPc;
	
	public QuerrySessionTask(String pc, String ursId) {
		// restUrl already holds the "?", so the null method and params add nothing. ursId goes
		// into the URL unencoded.
		mRequestUrl = NetworkUtils.constructRequestUrl("auth/cq.json?app=mobile&userid=" + ursId, null, null);
		mPc = pc;
	}
	
	@Override
	public void execute() {
		Request request = new Request.Builder()
				.url(HttpUrl.parse(mRequestUrl))
				.addHeader("User-Agent", "ynote-android")
				.addHeader("Accept-Encoding", "gzip")
				.addHeader("Accept-Charset", "GBK,utf-8;q=0.7,*;q=0.3")
				.addHeader("pc", mPc)
				.post(new FormBody.Builder().build())
				.build();
		
		new YNoteHttpClient().execute(request, new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				QuerrySessionTask.this.onFailed(e);
			}
			
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				int httpCode = response.code();
				// Only 2xx replies are parsed. Any other status fails with a LoginServerException
				// that carries the HTTP code and the response body.
				if(200 <= httpCode && httpCode < 300) {
					try {
						String sessionCookie = QuerrySessionTask.this.handleResponse(response);
						QuerrySessionTask.this.onSucceed(sessionCookie);
					} catch (Exception e) {
						e.printStackTrace();
						QuerrySessionTask.this.onFailed(e);
					}
				} else {
					QuerrySessionTask.this.onFailed(new LoginServerException(
							httpCode, QuerrySessionTask.this.getResponseAsString(QuerrySessionTask.this.getResponseAsInputStream(response))));
				}
			}
		});
	}

	private String handleResponse(Response response) throws Exception {
		// The cookie is read from the response before the body is consumed for the JSON check.
		String sessionCookie = getCookie(response, Consts.PUPILMATH_SESSION);
		String responseString = getResponseAsString(getResponseAsInputStream(response));
		
		try {
			JSONObject resultJSONObject = new JSONObject(responseString);
			
            // The "user" value is read as a string and parsed again as its own JSON object before
            // reading "login".
            String userStr = resultJSONObject.getString("user");
            JSONObject userJson = new JSONObject(userStr);
            boolean isLogin = userJson.getBoolean("login");
			
            if(isLogin) {
                return sessionCookie;
            } else {
            	return "";
            }
		} catch(Exception ex) {
			// a malformed response is treated as not logged in
		}
		return "";
	}
}
