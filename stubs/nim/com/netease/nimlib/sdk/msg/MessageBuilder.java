// Stand-in for the IM SDK's MessageBuilder (com.netease.nimlib.sdk.msg): an empty message, used as
// the anchor of a history query.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MessageBuilder {
    public static IMMessage createEmptyMessage(String sessionId, SessionTypeEnum sessionType, long time) {
        return new IMMessage(sessionId, sessionType, null, null, null, time);
    }
}
