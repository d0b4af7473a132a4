// Stand-in for the IM SDK's ChatRoomMemberUpdate (com.netease.nimlib.sdk.chatroom.model): this
// member's new nick in a room.
package com.netease.nimlib.sdk.chatroom.model;

public class ChatRoomMemberUpdate {
    private String nick;

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }
}
