/*
 * Persists a NIM login (account and token) in the private preferences file NIM_LOGIN_INFO and
 * restores it, and reads the NIM app key from the manifest meta-data. One lazily created instance
 * holds the preferences handle and a single reused Editor, so MyApplication.getInstance() must
 * already return the application before the first getInstance() call.
 */
package com.youdao.YMeeting.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.netease.nimlib.sdk.auth.LoginInfo;
import com.youdao.YMeeting.application.MyApplication;

/**
 * 用户信息工具类
 */

public class NIMLoginInfoUtils {

    private static final String SP_NAME = "NIM_LOGIN_INFO";
    private static final String LOGIN_INFO_ACCOUNT = "login_info_account";
    private static final String LOGIN_INFO_TOKEN = "login_info_token";
    private static NIMLoginInfoUtils instance;
    private SharedPreferences mSp;
    private SharedPreferences.Editor mEdit;

    /**
     * The instance is built on the first call and reused afterwards, so every caller shares the
     * same preferences handle and Editor.
     */
    public static NIMLoginInfoUtils getInstance() {
        if (instance == null) {
            instance = new NIMLoginInfoUtils();
        }
        return instance;
    }

    private NIMLoginInfoUtils() {
        mSp = MyApplication.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        mEdit = mSp.edit();
    }

    public void saveLoginInfo(LoginInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        mEdit.putString(LOGIN_INFO_ACCOUNT, userInfo.getAccount());
        // The single commit writes both keys synchronously. A null LoginInfo returns earlier and
        // leaves any stored account and token untouched.
        mEdit.putString(LOGIN_INFO_TOKEN, userInfo.getToken()).commit();
    }

    public LoginInfo getLoginInfo() {
        String account = mSp.getString(LOGIN_INFO_ACCOUNT, null);
        String token = mSp.getString(LOGIN_INFO_TOKEN, null);
        // A login is only rebuilt when both values are non-empty, so an entry with a missing or
        // empty account or token reads back as null.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
            return new LoginInfo(account, token);
        }
        return null;
    }

    /**
     * Returns null when the context is null, the package is not found, there is no meta-data or
     * the key is absent; toString() also accepts meta-data that was not declared as a string.
     */
    public String getAppKey(Context context) {
        // read from AndroidManifest.xml meta-data
        String appKey = null;
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            try {
                ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA);
                if (ai != null && ai.metaData != null) {
                    Object object = ai.metaData.get("com.netease.nim.appKey");
                    if (object != null) {
                        appKey = object.toString();
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return appKey;
    }
}
