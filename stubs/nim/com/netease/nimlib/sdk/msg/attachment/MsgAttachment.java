// Stand-in for the IM SDK's MsgAttachment (com.netease.nimlib.sdk.msg.attachment): what a
// non-text message carries.
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachment {
}
