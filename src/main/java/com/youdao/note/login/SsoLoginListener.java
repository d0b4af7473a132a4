/*
 * Callback for the native third-party login step that comes before account-server authentication.
 */
package com.youdao.note.login;

import com.youdao.note.login.data.LoginError;
import com.youdao.note.login.data.SsoLoginData;

public interface SsoLoginListener {
    void onSucceed(SsoLoginData loginData);
    void onFailed(LoginError error);
}
