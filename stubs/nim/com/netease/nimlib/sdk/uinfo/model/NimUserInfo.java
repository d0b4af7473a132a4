// Stand-in for the IM SDK's NimUserInfo (com.netease.nimlib.sdk.uinfo.model): a user's profile. The
// in-memory server knows each user by account only: no profile field has been set.
package com.netease.nimlib.sdk.uinfo.model;

import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;

import java.util.Map;

public class NimUserInfo {
    private final String account;

    public NimUserInfo(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }

    public String getName() {
        return null;
    }

    public String getAvatar() {
        return null;
    }

    public String getSignature() {
        return null;
    }

    public GenderEnum getGenderEnum() {
        return GenderEnum.UNKNOWN;
    }

    public String getEmail() {
        return null;
    }

    public String getBirthday() {
        return null;
    }

    public String getMobile() {
        return null;
    }

    public String getExtension() {
        return null;
    }

    public Map<String, Object> getExtensionMap() {
        return null;
    }
}
