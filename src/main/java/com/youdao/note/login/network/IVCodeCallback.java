/*
 * Receives a decoded verification-code image, or a failure with no details.
 */
package com.youdao.note.login.network;

import android.graphics.Bitmap;

public interface IVCodeCallback {

    void onSucceed(Bitmap bitmap);

    void onFailed();
}
