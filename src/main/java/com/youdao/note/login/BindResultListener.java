/*
 * Callback told whether a phone-number account bind succeeded.
 */
package com.youdao.note.login;

public interface BindResultListener {
    void onBind(Boolean success);
}
