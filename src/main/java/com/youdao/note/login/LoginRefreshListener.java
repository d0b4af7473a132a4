/*
 * Callback that receives the outcome of a session refresh request.
 */
package com.youdao.note.login;

import com.youdao.note.login.data.LoginRefreshResult;

public interface LoginRefreshListener {
    void onResult(LoginRefreshResult result);
}
