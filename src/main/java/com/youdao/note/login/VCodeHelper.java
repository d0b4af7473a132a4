/*
 * Fetches a verification-code image as a Bitmap through Retrofit and reports it to one
 * IVCodeCallback, with the helper itself acting as the Retrofit callback. requestVCode cancels any
 * pending download before it enqueues a new one, and destroy cancels it. The callback must be set
 * before requesting, since results that arrive with no callback set are dropped.
 */
package com.youdao.note.login;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.youdao.note.login.network.IAccountServerService;
import com.youdao.note.login.network.IVCodeCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VCodeHelper implements Callback<Bitmap> {
    private IAccountServerService mImageDownloadService;
    /**
     * Holds only the latest download; requestVCode replaces it and destroy clears it.
     */
    private Call<Bitmap> mDownloadCall;
    private IVCodeCallback mCallback;

    public VCodeHelper() {
        mImageDownloadService = IAccountServerService.Instance.getVCodeService();
    }

    public void setCallback(IVCodeCallback callback) {
        this.mCallback = callback;
    }

    public void requestVCode(String vCodeCookie) {
        // A null or empty cookie reports failure at once, with no network call.
        if (TextUtils.isEmpty(vCodeCookie)) {
            if (null != mCallback) {
                mCallback.onFailed();
            }
            return;
        }
        // Cancelling the earlier call keeps a single download pending at a time.
        if (null != mDownloadCall) {
            mDownloadCall.cancel();
            mDownloadCall = null;
        }
        mDownloadCall = mImageDownloadService.getLoginVerificationCodeImage(vCodeCookie);
        mDownloadCall.enqueue(this);
    }

    public void destroy() {
        if (null != mDownloadCall) {
            mDownloadCall.cancel();
            mDownloadCall = null;
        }
    }

    @Override
    public void onResponse(Call<Bitmap> call, Response<Bitmap> response) {
        // A null body, as for a non-2xx response, is reported as failure, the same as a network
        // error.
        Bitmap bitmap = response.body();
        if (null != mCallback) {
            if (null != bitmap) {
                mCallback.onSucceed(bitmap);
            } else {
                mCallback.onFailed();
            }
        }
    }

    @Override
    public void onFailure(Call<Bitmap> call, Throwable t) {
        if (null != mCallback) {
            mCallback.onFailed();
        }
    }
}
