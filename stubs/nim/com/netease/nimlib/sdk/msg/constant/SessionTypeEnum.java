// Stand-in for the IM SDK's SessionTypeEnum (com.netease.nimlib.sdk.msg.constant): the kind of
// conversation a message belongs to.
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    P2P(0),
    Team(1),
    ChatRoom(2);

    private final int value;

    SessionTypeEnum(int value) {
        this.value = value;
    }

    /** Null for a value that names no type. */
    public static SessionTypeEnum typeOfValue(int value) {
        for (SessionTypeEnum type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }

    public int getValue() {
        return value;
    }
}
