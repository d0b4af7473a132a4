// Stand-in for the IM SDK's GenderEnum (com.netease.nimlib.sdk.uinfo.constant): a user's gender;
// users of the in-memory server have not given one.
package com.netease.nimlib.sdk.uinfo.constant;

public enum GenderEnum {
    UNKNOWN(0);

    private final int value;

    GenderEnum(int value) {
        this.value = value;
    }

    public Integer getValue() {
        return value;
    }
}
