/*
 * Callback reporting whether an account bind succeeded, as a boxed Boolean.
 */
package com.youdao.note.login.network;

public interface IAccountBindListener {

    void onBind(Boolean success);

}
