// Stand-in for the IM SDK's ChatRoomServiceObserver (com.netease.nimlib.sdk.chatroom): messages that
// reach the rooms this client is in.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.util.List;

public class ChatRoomServiceObserver {
    public void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register) {
        NimServer.observeChatRoomMessages(observer, register);
    }
}
