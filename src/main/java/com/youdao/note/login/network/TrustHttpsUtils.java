package com.youdao.note.login.network;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;

public class TrustHttpsUtils {

    /**
     * Asks the user whether to go on loading a page whose certificate failed: yes proceeds, anything
     * else cancels.
     */
    public static void alertUserWhenReceivedSSLErrorFromWebViewClient(Activity activity, final SslErrorHandler handler, SslError error) {
        new AlertDialog.Builder(activity)
                .setTitle("SSL certificate error")
                .setMessage("The certificate of " + error.getUrl() + " is not trusted. Continue anyway?")
                .setPositiveButton(android.R.string.ok, (dialog, which) -> handler.proceed())
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> handler.cancel())
                .setOnCancelListener(dialog -> handler.cancel())
                .show();
    }
}
