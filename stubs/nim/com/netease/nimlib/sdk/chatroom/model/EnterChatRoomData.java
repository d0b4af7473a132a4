// Stand-in for the IM SDK's EnterChatRoomData (com.netease.nimlib.sdk.chatroom.model): which room to
// enter, under which nick, and in independent mode the account, token and address provider used
// for this room instead of the IM login.
package com.netease.nimlib.sdk.chatroom.model;

public class EnterChatRoomData {
    private final String roomId;
    private String nick;
    private ChatRoomAddressProvider addressProvider;
    private String account;
    private String token;

    public EnterChatRoomData(String roomId) {
        this.roomId = roomId;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setIndependentMode(ChatRoomAddressProvider addressProvider, String account, String token) {
        this.addressProvider = addressProvider;
        this.account = account;
        this.token = token;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getNick() {
        return nick;
    }

    public ChatRoomAddressProvider getAddressProvider() {
        return addressProvider;
    }

    public String getAccount() {
        return account;
    }

    public String getToken() {
        return token;
    }
}
