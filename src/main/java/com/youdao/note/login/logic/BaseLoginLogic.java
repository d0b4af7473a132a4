/*
 * Abstract base for third-party login providers: init keeps the Context for later SDK calls,
 * setListener registers the receiver of results, and subclasses supply the support checks and the
 * login flow.
 */
package com.youdao.note.login.logic;

import android.app.Activity;
import android.content.Context;

import com.youdao.note.login.SsoLoginListener;

public abstract class BaseLoginLogic {
    protected Context mContext;
    protected SsoLoginListener mListener;

    public void init(Context context, String appKey, String appSecret) {
        this.mContext = context;
    }

    public abstract boolean isSupport(Activity activity);

    public abstract boolean isEnableWebLogin();

    public abstract void login(Activity activity);

    public void setListener(SsoLoginListener listener) {
        mListener = listener;
    }
}
