// Stand-in for the IM SDK's ChatRoomNotificationAttachment (com.netease.nimlib.sdk.chatroom.model):
// what changed in the room and the nick of the member who changed it.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.NotificationType;

public class ChatRoomNotificationAttachment implements MsgAttachment {
    private final NotificationType type;
    private final String operatorNick;

    public ChatRoomNotificationAttachment(NotificationType type, String operatorNick) {
        this.type = type;
        this.operatorNick = operatorNick;
    }

    public NotificationType getType() {
        return type;
    }

    public String getOperatorNick() {
        return operatorNick;
    }
}
