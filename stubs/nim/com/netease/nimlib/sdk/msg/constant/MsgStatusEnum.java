// Stand-in for the IM SDK's MsgStatusEnum (com.netease.nimlib.sdk.msg.constant): a message's state.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgStatusEnum {
    sending,
    success,
    fail,
    unread,
    read
}
