// Stand-in for the IM SDK's NotificationType (com.netease.nimlib.sdk.msg.constant): the chat-room
// changes that the in-memory server tells the room about.
package com.netease.nimlib.sdk.msg.constant;

public enum NotificationType {
    ChatRoomMemberKicked(1),
    ChatRoomMyRoomRoleUpdated(2);

    private final int value;

    NotificationType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
