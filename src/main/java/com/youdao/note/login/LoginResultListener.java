/*
 * Callback for login outcomes: a result on success, an error on failure.
 */
package com.youdao.note.login;

import com.youdao.note.login.data.LoginError;
import com.youdao.note.login.data.LoginResult;

public interface LoginResultListener {
    void onSucceed(LoginResult loginInfo);
    void onFailed(LoginError loginError);
}
