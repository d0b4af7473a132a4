// Stand-in for the IM SDK's MsgDirectionEnum (com.netease.nimlib.sdk.msg.constant): sent or received.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgDirectionEnum {
    Out,
    In
}
