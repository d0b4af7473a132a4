// Stand-in for the IM SDK's MsgTypeEnum (com.netease.nimlib.sdk.msg.constant): the message types
// the app sends and shows, with the numbers Dart gives them.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    text(0),
    image(1),
    audio(2),
    notification(5),
    file(6);

    private final int value;

    MsgTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
