// Stand-in for the IM SDK's ChatRoomMessageExtension (com.netease.nimlib.sdk.chatroom.model): the
// sender's nick in the room when the message was sent.
package com.netease.nimlib.sdk.chatroom.model;

public class ChatRoomMessageExtension {
    private final String senderNick;

    public ChatRoomMessageExtension(String senderNick) {
        this.senderNick = senderNick;
    }

    public String getSenderNick() {
        return senderNick;
    }
}
