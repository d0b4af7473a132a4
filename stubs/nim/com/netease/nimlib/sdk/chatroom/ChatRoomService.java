// Stand-in for the IM SDK's ChatRoomService (com.netease.nimlib.sdk.chatroom): chat rooms of the
// in-memory NimServer.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMemberUpdate;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;

import java.util.Map;

public class ChatRoomService {
    /** The server is in this JVM: there is nothing to retry, so retryCount is not read. */
    public InvocationFuture<EnterChatRoomResultData> enterChatRoomEx(EnterChatRoomData data, int retryCount) {
        return NimServer.enterChatRoom(data);
    }

    public void exitChatRoom(String roomId) {
        NimServer.exitChatRoom(roomId);
    }

    /**
     * notifyExtension is not read in this stub, while the SDK carries it in the kick notification
     * that the room receives.
     */
    public InvocationFuture<Void> kickMember(String roomId, String account, Map<String, Object> notifyExtension) {
        return NimServer.kickMember(roomId, account);
    }

    public InvocationFuture<ChatRoomInfo> fetchRoomInfo(String roomId) {
        return NimServer.fetchRoomInfo(roomId);
    }

    /**
     * In this stub notifyExtension is dropped, while the SDK attaches it to the notification that
     * needNotify sends.
     */
    public InvocationFuture<Void> updateMyRoomRole(String roomId, ChatRoomMemberUpdate update, boolean needNotify,
                                                   Map<String, Object> notifyExtension) {
        return NimServer.updateMyRoomRole(roomId, update, needNotify);
    }

    public InvocationFuture<Void> sendMessage(ChatRoomMessage message, boolean resend) {
        return NimServer.sendChatRoomMessage(message);
    }
}
