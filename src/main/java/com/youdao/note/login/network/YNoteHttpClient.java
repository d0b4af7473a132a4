package com.youdao.note.login.network;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.CookieJar;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Wraps an OkHttpClient with 60-second connect, read and write timeouts and an optional cookie
 * jar. Every instance builds its own client. execute queues the call and answers through the
 * callback, while syncExecute blocks the calling thread.
 */
public class YNoteHttpClient {
	public OkHttpClient mOkClient = null;
	
	public YNoteHttpClient() {
		this(null);
	}
	
	public YNoteHttpClient(CookieJar cookieJar) {
		final OkHttpClient.Builder builder = new OkHttpClient.Builder();
		
		builder.connectTimeout(60, TimeUnit.SECONDS)
			.readTimeout(60, TimeUnit.SECONDS)
			.writeTimeout(60, TimeUnit.SECONDS);
		// Without a jar, OkHttp's default keeps no cookies between calls.
		if(cookieJar != null) {
			builder.cookieJar(cookieJar);
		}
		mOkClient = builder.build();
	}
	
	public Response syncExecute(Request request) throws IOException {
		return mOkClient.newCall(request).execute();
	}
	
	public void execute(Request request, Callback callback) {
		mOkClient.newCall(request).enqueue(callback);
	}
}
