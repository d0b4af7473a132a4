/*
 * Callback receiving either the parsed login result or the exception that stopped it.
 */
package com.youdao.note.login.network;

import com.youdao.note.login.data.AccountServerLoginResult;

public interface IAccountServerListener {
  void onSucceed(AccountServerLoginResult result);

  void onFailed(Exception exception);
}
